/*
 * A plain mutable holder with no behaviour of its own.
 */
package com.dalbenix.screen.lock.music.bean;

/**
 * One track of the play-list choice: its media store id and title, and whether it is chosen.
 */
public class MusicItem {
    public long id;
    public String title;
    public boolean selected;
}
