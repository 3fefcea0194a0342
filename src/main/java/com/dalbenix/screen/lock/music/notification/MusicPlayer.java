/*
 * The controls the notification calls, plus getMediaPlayer for direct access to the underlying
 * android.media.MediaPlayer.
 */
package com.dalbenix.screen.lock.music.notification;

import android.media.MediaPlayer;

/**
 * The player the notification and the audio focus handler drive.
 */
public interface MusicPlayer {
    long getAlbumId();

    boolean isPlaying();

    void play();

    void pause();

    void stop();

    void next();

    void previous();

    void seekTo(int position);

    /**
     * 1 repeats the current track; anything else goes on to the next.
     */
    int getRepeatMode();

    MediaPlayer getMediaPlayer();
}
