/*
 * The screen receiver lives exactly as long as the service: it is registered in onCreate and
 * removed in onDestroy. Each broadcast is passed on as a plain call to ServiceActions.
 */
package com.dalbenix.screen.lock.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.ui.helper.ServiceStarter.ServiceActions;

/**
 * Keeps the lock armed: it listens for the screen going off and on (broadcasts only a registered
 * receiver gets) and hands them to LockerUiService through ServiceActions, which forwards them
 * while the lock is on. Every start (the lock switched on, FakeStartHelperActivity, the home key
 * through HomeGuideActivity's action_call_home) only makes sure it is running.
 */
public class LockerCoreService extends Service {
    private ScreenReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system may deliver a null intent, so the action is read
        // with a null check.
        Logger.log("LockerCoreService : " + (intent == null ? null : intent.getAction()));
        // Asks the system to recreate the service after it is killed, which registers the receiver
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static, so it keeps no reference to the service; other actions fall through both checks.
     */
    static class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                ServiceActions.notifyScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                ServiceActions.notifyScreenOn();
            }
        }
    }
}
