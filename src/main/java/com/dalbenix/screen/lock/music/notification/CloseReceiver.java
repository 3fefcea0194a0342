/*
 * Stops the owning notification's player when the notification's close button broadcasts
 * "status_bar_close".
 */
package com.dalbenix.screen.lock.music.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseReceiver extends BroadcastReceiver {

    private final MusicNotification owner;

    CloseReceiver(final MusicNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("status_bar_close")) {
            owner.player.stop();
        }
    }
}
