/*
 * Waits two seconds off the calling thread, then stops the shared AlarmPlayer's current sound. An
 * interrupt skips the stop.
 */
package com.dalbenix.screen.lock.model;

class DelayedStopThread extends Thread {

    final AlarmPlayer owner;

    DelayedStopThread(AlarmPlayer player) {
        super();
        owner = player;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            AlarmPlayer.getInstance().stop();
        } catch (InterruptedException e) {
        }
    }

}
