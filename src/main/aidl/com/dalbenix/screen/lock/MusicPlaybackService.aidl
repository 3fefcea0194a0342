package com.dalbenix.screen.lock;

// The built-in music player (MusicPlayService), bound by the action com.dalbenix.screen.lock.music.
interface MusicPlaybackService {
    boolean isPlaying();
    void play();
    void pause();
    void stop();
    void next();
    void previous();
    long getPosition();
    void seekTo(long position);
}
