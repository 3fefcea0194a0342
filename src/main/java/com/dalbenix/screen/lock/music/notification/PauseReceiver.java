/*
 * Toggles the owning notification's player between pause and play on a "status_bar_pause"
 * broadcast, which both the play and pause buttons send. The player's current state decides the
 * direction, so one receiver serves both buttons.
 */
package com.dalbenix.screen.lock.music.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver when play button in the notification is pressed
 */
class PauseReceiver extends BroadcastReceiver {

    private final MusicNotification owner;

    PauseReceiver(final MusicNotification owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("status_bar_pause")) {
            if (owner.player.isPlaying()) {
                owner.player.pause();
            } else {
                owner.player.play();
            }
        }
    }
}
