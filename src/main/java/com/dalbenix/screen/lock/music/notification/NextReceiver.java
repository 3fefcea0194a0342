/*
 * Moves the owning notification's player to the next track when the notification's next button
 * broadcasts "status_bar_next". The action check repeats the filter the receiver was registered
 * with.
 */
package com.dalbenix.screen.lock.music.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver when next button in the notification is pressed
 */
class NextReceiver extends BroadcastReceiver {

    private final MusicNotification owner;

    NextReceiver(final MusicNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("status_bar_next")) {
            owner.player.next();
        }
    }
}
