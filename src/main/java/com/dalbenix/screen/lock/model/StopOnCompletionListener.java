/*
 * When playback finishes, stops and releases the shared AlarmPlayer's current player through
 * getInstance rather than through the player argument.
 */
package com.dalbenix.screen.lock.model;

import android.media.MediaPlayer;

class StopOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final AlarmPlayer owner;

    StopOnCompletionListener(AlarmPlayer player) {
        owner = player;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        AlarmPlayer.getInstance().stop();
    }

}
