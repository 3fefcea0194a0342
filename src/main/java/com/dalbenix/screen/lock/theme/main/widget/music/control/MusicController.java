/*
 * Wraps the base MusicController's calls that take a context, using the context given at
 * construction. After bindViews, it follows player state through a MusicStateReceiver. A track
 * change stores the title and updates the text and the play/pause icon. A closed player clears the
 * title and shows the not-started text. The receiver exists only after bindViews, so the views it
 * writes to are always set first, and each bindViews call registers one more receiver.
 */
package com.dalbenix.screen.lock.theme.main.widget.music.control;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenix.screen.lock.theme.base.music.MusicStateReceiver;
import com.dalbenix.screen.lock.theme.base.music.track.MusicTrackInfo;
import com.dalbenix.screen.lock.theme.main.MainResources;

/**
 * The music bubble's controller: the theme's MusicController for one context, which also keeps the
 * bubble's play button and track text in step with the player's broadcasts.
 */
public class MusicController extends com.dalbenix.screen.lock.theme.base.music.MusicController {

    /**
     * The playing track's title; null or empty while none is known.
     */
    public String lyricSource;

    private final Context context;
    private ImageView playButton;
    private TextView lyricView;

    public MusicController(Context context) {
        this.context = context;
    }

    public void bindViews(ImageView playButton, TextView lyricView) {
        this.playButton = playButton;
        this.lyricView = lyricView;
        new TrackReceiver().register();
    }

    public boolean isPlaying() {
        return isPlaying(context);
    }

    public void togglePlay() {
        togglePlay(context);
    }

    public void next() {
        next(context);
    }

    public void previous() {
        previous(context);
    }

    private class TrackReceiver extends MusicStateReceiver {

        TrackReceiver() {
            super(context, MusicController.this);
        }

        @Override
        public void onTrackChanged(MusicTrackInfo trackInfo) {
            // Without track info, the play state is asked of the player through isPlaying.
            boolean playing = trackInfo != null ? trackInfo.playing : isPlaying();
            // A track without a title keeps the previous title, so the text does not go blank
            // between updates.
            if (trackInfo != null && trackInfo.title != null) {
                lyricSource = trackInfo.title;
            }
            if (lyricSource != null && !lyricSource.isEmpty()) {
                lyricView.setText(lyricSource);
            } else {
                // With no title, the text reports the state instead: the play text while playing,
                // the pause text otherwise.
                lyricView.setText(playing ? MainResources.StringRes.music_play : MainResources.StringRes.music_pause);
            }
            // The button shows the action a tap will take: the pause icon while playing, the play
            // icon otherwise.
            playButton.setImageResource(playing ? MainResources.DrawableIds.new_music_pause
                    : MainResources.DrawableIds.new_music_play);
        }

        @Override
        public void onMediaClosed() {
            lyricSource = null;
            lyricView.setText(MainResources.StringRes.music_notstart);
            playButton.setImageResource(MainResources.DrawableIds.new_music_play);
        }
    }
}
