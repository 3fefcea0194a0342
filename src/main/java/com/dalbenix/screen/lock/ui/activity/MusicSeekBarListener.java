/*
 * Seek bar listener that suspends automatic bar updates while the user drags and, on release,
 * restarts the refresh cycle and seeks the service to the last dragged position.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.os.RemoteException;
import android.widget.SeekBar;

import com.dalbenix.screen.lock.MusicPlaybackService;

/**
 * 音乐播放进度监听
 */
class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayBackViewActivity activity;

    /**
     * Last value set by a user drag; it is 0 before any drag and otherwise keeps the value from
     * the most recent drag.
     */
    int progress;

    MusicSeekBarListener(MusicPlayBackViewActivity activity) {
        this.activity = activity;
        progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code, such as the updater's setProgress, are ignored so they neither
        // mark seeking nor overwrite the stored position.
        if (fromUser) {
            activity.userSeeking = true;

            this.progress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.userSeeking = false;

        // userSeeking is cleared before the updater is posted, so its next run sets the bar again.
        activity.progressHandler.post(activity.progressUpdater);

        MusicPlaybackService service = activity.musicConnector.getService();
        if (service != null) {
            try {
                service.seekTo(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
