/*
 * Periodic refresher of the playback position: it asks the bound service for the position, falls
 * back to the track held by MediaNotifier, updates the seek bar and time label, then posts
 * activity.progressUpdater again after 500 ms.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.os.RemoteException;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.music.AlbumArtUtils;
import com.dalbenix.screen.lock.screen.broadcast.MediaNotifier;

/**
 * 定时刷新音乐播放进度
 */
class MusicProgressUpdater implements Runnable {

    final MusicPlayBackViewActivity activity;

    MusicProgressUpdater(MusicPlayBackViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long position = 0;

        MusicPlaybackService service = activity.musicConnector.getService();
        if (service != null) {
            try {
                position = service.getPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // No service, a failed call or a position of 0 all lead to the MediaNotifier track; if
        // that is null the method returns before posting again, which ends the refresh cycle.
        if (position == 0) {
            activity.currentMusic = MediaNotifier.currentMusic;

            if (activity.currentMusic == null) {
                return;
            }

            position = activity.currentMusic.position;
        }

        // While the user drags, the bar is not overwritten, but the time label still updates.
        if (!activity.userSeeking) {
            activity.progressSeekBar.setProgress((int) position);
        }

        String text = AlbumArtUtils.formatDuration(activity, position / 1000);
        activity.currentTimeView.setText(text);

        activity.progressHandler.postDelayed(activity.progressUpdater, 500);
    }
}
