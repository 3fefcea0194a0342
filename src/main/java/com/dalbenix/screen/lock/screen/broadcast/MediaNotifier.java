/*
 * Sends media-state broadcasts through the application context and keeps the last state in static
 * fields that other code can read directly. Because sendBroadcast delivers asynchronously,
 * receivers run after each method returns, when currentMusic and playing already hold the new
 * values.
 */
package com.dalbenix.screen.lock.screen.broadcast;

import android.content.Intent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.music.bean.MusicBean;

public class MediaNotifier {
    public static MusicBean currentMusic ;
    public static boolean playing = false;

    public static void notifyMusicChanged(MusicBean music){
        currentMusic = music;
        Intent intent = new Intent("action_music_play_list_change");
        intent.putExtra("data_music_bean",music);
        AppHelper.getContext().sendBroadcast(intent);
    }

    public static void notifyPlayChanged(long id,boolean isPlaying){
        Intent intent = new Intent("action_media_play_changed");
        intent.putExtra("data_play_id",id);
        // The extra carries the inverse flag: isPlaying true is sent as data_is_pause false.
        intent.putExtra("data_is_pause",!isPlaying);
        AppHelper.getContext().sendBroadcast(intent);
        playing = isPlaying;
    }

    public static void notifyPlayClosed(){
        Intent intent = new Intent("action_media_play_closed");
        AppHelper.getContext().sendBroadcast(intent);
        currentMusic = null;
    }
}
