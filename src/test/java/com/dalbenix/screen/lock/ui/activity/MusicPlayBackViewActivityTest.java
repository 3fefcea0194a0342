package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.music.Tracks;
import com.dalbenix.screen.lock.settings.Settings2;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The built-in player's screen, opened from the notification: the playing track, and buttons that
 * drive the bound service.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayBackViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsThePlayingTrackAndDrivesThePlayer() throws Exception {
        Settings2.update("settings_music_type", 3);
        Tracks.install("Intro", "Rain");
        Tracks.choose("1", "2");
        ServiceController<MusicPlayService> player = Tracks.startPlayer();
        MusicPlaybackService service = MusicPlaybackService.Stub.asInterface(player.get().onBind(null));
        service.play();
        // as the notification's return receiver opens it
        ActivityController<MusicPlayBackViewActivity> screen = Robolectric.buildActivity(MusicPlayBackViewActivity.class,
                new Intent(app, MusicPlayBackViewActivity.class).setAction("return_to_music_action")).setup();
        MusicPlayBackViewActivity activity = screen.get();
        Loopers.idleFor(1000);
        assertEquals("Intro", text(activity, R.id.music_playback_music_name));
        assertEquals("Artist 1", text(activity, R.id.music_playback_artist_name));
        assertEquals("Album 1", text(activity, R.id.music_playback_album_name));
        assertEquals("3:00", text(activity, R.id.music_playback_total_time));
        assertEquals("0:01", text(activity, R.id.music_playback_current_time));

        activity.findViewById(R.id.music_playback_next_button).performClick();
        Loopers.idleFor(50);
        assertEquals("Rain", text(activity, R.id.music_playback_music_name));
        activity.findViewById(R.id.music_playback_play_button).performClick();
        assertFalse(service.isPlaying());
        activity.findViewById(R.id.music_playback_play_button).performClick();
        assertTrue(service.isPlaying());

        // another player chosen: the screen closes when it shows again
        Settings2.update("settings_music_type", 1);
        screen.pause().resume();
        assertTrue(activity.isFinishing());
    }

    private static String text(MusicPlayBackViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
