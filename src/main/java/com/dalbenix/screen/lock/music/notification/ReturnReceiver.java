/*
 * Opens the music playback screen with the "return_to_music_action" action when the notification's
 * album art or track name is tapped, waking the device first.
 */
package com.dalbenix.screen.lock.music.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.DeviceUtils;
import com.dalbenix.screen.lock.ui.activity.MusicPlayBackViewActivity;

/**
 * Broadcast receiver when the album art or track name in the notification is pressed
 */
class ReturnReceiver extends BroadcastReceiver {

    private final MusicNotification owner;

    ReturnReceiver(final MusicNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("status_bar_return")) {
            DeviceUtils.wakeUp(context);
            Intent i = new Intent(AppHelper.getContext(), MusicPlayBackViewActivity.class);
            i.setAction("return_to_music_action");
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppHelper.getContext().startActivity(i);
        }
    }
}
