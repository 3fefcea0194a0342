/*
 * Polls isConditionMet every 100 ms on a new thread. The first time it holds, it starts
 * targetClass from the stored context, adding FLAG_ACTIVITY_NEW_TASK when that context is not an
 * activity. start does nothing while running is set, and stop clears running so the loop can exit.
 */
package com.dalbenix.screen.lock.ui.helper.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class PollingStarter implements Runnable {
    protected Context context;
    // forbid showing guide mutilply times
    private boolean running = false;
    protected Class targetClass;

    public PollingStarter(Context context, Class cls){
        this.context = context;
        this.targetClass = cls;
    }

    public abstract boolean isConditionMet();

    public void start(){
        if (!running){
            running = true;
            new Thread(this).start();
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            if (isConditionMet()) {
                // Cleared before the activity starts, so a later start() can launch a new poll.
                running = false;
                if (context != null) {
                    Intent intent = new Intent(context, targetClass);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
