package com.dalbenix.screen.lock.ui.helper;

/**
 * Posted by SplashDataListener only when the ad was not clicked; opens the target page.
 */
class SplashStartTask implements Runnable {
    final SplashDataListener task;

    SplashStartTask(SplashDataListener dataListener) {
        task = dataListener;
    }

    @Override
    public void run() {
        task.owner.openTargetActivity();
    }
}
