/*
 * Runnable that SplashDataListener posts after the splash delay; it opens the target page through
 * the listener's SplashController.
 */
package com.dalbenix.screen.lock.ui.helper;

class SplashStartTask implements Runnable {
    final SplashDataListener listener;

    SplashStartTask(SplashDataListener dataListener) {
        listener = dataListener;
    }

    @Override
    public void run() {
        listener.owner.openTargetActivity();
    }
}
