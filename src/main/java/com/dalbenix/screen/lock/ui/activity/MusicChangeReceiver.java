/*
 * Broadcast receiver that refreshes the playback screen when the track changes: it takes the track
 * from the intent extra, resets the seek bar and time label, updates the track info, then asks the
 * bound service whether it is playing.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.music.AlbumArtUtils;

/**
 * 音乐变化监听
 */
class MusicChangeReceiver extends BroadcastReceiver {

    final MusicPlayBackViewActivity activity;

    MusicChangeReceiver(MusicPlayBackViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.currentMusic = intent.getParcelableExtra("data_music_bean");

        // Duration and position are cast to int for the seek bar; the position divided by 1000 is
        // formatted for the time label, so a position of 65000 is passed as 65.
        activity.progressSeekBar.setMax((int) activity.currentMusic.duration);
        activity.progressSeekBar.setProgress((int) activity.currentMusic.position);

        String text = AlbumArtUtils.formatDuration(activity, activity.currentMusic.position / 1000);
        activity.currentTimeView.setText(text);

        activity.updateMusicInfo(activity.currentMusic);

        // playing keeps its previous value when no service is bound or the remote call fails.
        MusicPlaybackService service = activity.musicConnector.getService();
        if (service != null) {
            try {
                activity.playing = service.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
