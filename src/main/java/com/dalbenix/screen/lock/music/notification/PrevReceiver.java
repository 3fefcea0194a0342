/*
 * Moves the owning notification's player to the previous track when the notification's previous
 * button broadcasts "status_bar_prev". The action check repeats the registration filter.
 */
package com.dalbenix.screen.lock.music.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver when previous button in the notification is pressed
 */
class PrevReceiver extends BroadcastReceiver {

    private final MusicNotification owner;

    PrevReceiver(final MusicNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("status_bar_prev")) {
            owner.player.previous();
        }
    }
}
