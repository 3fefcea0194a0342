/*
 * Clears the owning activity's exitPending flag so that the next back press shows the tip again.
 */
package com.dalbenix.screen.lock.core.ui;

class ResetExitFlagTask implements Runnable {
    final DoubleBackExitActivity owner;

    ResetExitFlagTask(DoubleBackExitActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.exitPending = false;
    }
}
