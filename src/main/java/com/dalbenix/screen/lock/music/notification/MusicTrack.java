/*
 * Only the two strings the notification shows; implementations supply them.
 */
package com.dalbenix.screen.lock.music.notification;

/**
 * The track the notification names.
 */
public interface MusicTrack {
    String getTitle();

    String getArtist();
}
