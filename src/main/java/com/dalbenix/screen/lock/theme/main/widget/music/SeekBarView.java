/*
 * Shows track progress by estimating from the last known position. Broadcasts set a position
 * together with a time stamp. A tick that reposts itself every second adds the elapsed time while
 * the track plays. startUpdates and stopUpdates must be called in pairs, because they register and
 * unregister the receiver. setSeekBarListener binds to the playback service only when the custom
 * player is in use, and onStopTrackingTouch seeks through that binding.
 */
package com.dalbenix.screen.lock.theme.main.widget.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.SeekBar;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.music.MusicServiceConnector;
import com.dalbenix.screen.lock.music.bean.MusicBean;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;

/**
 * Progress of the built-in player's track in the music panel. It follows the player's broadcasts
 * while updating, and while the panel shows, dragging it moves the track.
 */
class SeekBarView extends SeekBar implements SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * The panel's sizes are drawn for a 1080 px wide screen; this scales them to the real one.
     */
    static float scale = 1;

    /**
     * Makes sure the receiver is registered once per start and unregistered once per stop.
     */
    private boolean updating;
    private boolean playing;
    /**
     * position and positionTime anchor the estimate: while playing, currentPosition adds the time
     * passed since positionTime.
     */
    private long position;
    private long positionTime;
    private MusicServiceConnector connector;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that carries a track resets the maximum and the position from it
            // before the action itself is checked.
            MusicBean music = intent.getParcelableExtra("data_music_bean");
            if (music != null) {
                setMax((int) music.duration);
                setPosition(music.position);
            }
            if ("action_media_play_changed".equals(intent.getAction())) {
                // Fixes the estimate at the moment of the change before the play flag flips, so
                // the time that has already played is kept. For example, position 10000 anchored
                // 3000 ms earlier while playing becomes 13000. A missing pause extra counts as
                // paused.
                setPosition(currentPosition());
                playing = !intent.getBooleanExtra("data_is_pause", true);
            } else if ("action_media_play_closed".equals(intent.getAction())) {
                playing = false;
                setPosition(0);
            }
        }
    };

    SeekBarView(Context context) {
        super(context);
    }

    void startUpdates() {
        if (!updating) {
            updating = true;
            IntentFilter filter = new IntentFilter("action_music_play_list_change");
            filter.addAction("action_media_play_changed");
            filter.addAction("action_media_play_closed");
            getContext().registerReceiver(receiver, filter);
            // The first tick runs on the next pass of the UI loop, and each tick then reposts
            // itself.
            post(this);
        }
    }

    void stopUpdates() {
        if (updating) {
            updating = false;
            getContext().unregisterReceiver(receiver);
            // Drops the pending tick; run also stops reposting once updating is false.
            removeCallbacks(this);
        }
    }

    /**
     * Lets the user seek (with the built-in player) while true.
     */
    void setSeekBarListener(boolean listen) {
        setOnSeekBarChangeListener(listen ? this : null);
        setEnabled(listen);
        // Binding happens only while seeking is on and the custom player is chosen; any other call
        // releases an existing binding, so turning seeking off also unbinds.
        if (listen && LockBroadcasts.isMusicTypeCustom(getContext())) {
            if (connector == null) {
                connector = new MusicServiceConnector();
                connector.bind(getContext(), null);
            }
        } else if (connector != null) {
            connector.unbind(getContext());
            connector = null;
        }
    }

    private void setPosition(long position) {
        this.position = position;
        positionTime = System.currentTimeMillis();
        // Positions are in milliseconds, since currentPosition adds wall-clock milliseconds to
        // them.
        setProgress((int) position);
    }

    private long currentPosition() {
        // For example, position 30000 set 2500 ms ago while playing gives 32500, and while paused
        // it stays at 30000.
        return playing ? position + System.currentTimeMillis() - positionTime : position;
    }

    @Override
    public void run() {
        // The tick only redraws the estimate and never moves the anchor.
        setProgress((int) currentPosition());
        if (updating) {
            postDelayed(this, 1000);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking needs a bound service; with none, the end of the drag is ignored and the next
        // tick moves the thumb back to the estimate.
        MusicPlaybackService service = connector == null ? null : connector.getService();
        if (service != null) {
            try {
                service.seekTo(seekBar.getProgress());
                // Re-anchors at the new progress so the estimate carries on from where the user
                // let go.
                setPosition(seekBar.getProgress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
