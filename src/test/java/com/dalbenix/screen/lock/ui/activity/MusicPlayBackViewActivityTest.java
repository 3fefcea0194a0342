/*
 * Runs the built-in player's screen against a real MusicPlayService started through Tracks; music
 * type 3 selects that player. The service's binder is wrapped as MusicPlaybackService so the test
 * can play and query it the same way the screen does. The screen is opened with the notification's
 * return action and must show the current track, skip and toggle playback with its buttons, and
 * finish on its next resume once another player type is chosen. A second test places ArtProvider
 * under the media store authority, so loading art for a song with no album id goes through
 * openFile, and checks that the descriptor it returns gets closed.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.TableProvider;
import com.dalbenix.screen.lock.music.AlbumArtUtils;
import com.dalbenix.screen.lock.music.Tracks;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The built-in player's screen, opened from the notification: the playing track, and buttons that
 * drive the bound service.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayBackViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsThePlayingTrackAndDrivesThePlayer() throws Exception {
        AppSettings.update("settings_music_type", 3);
        Tracks.install("Intro", "Rain");
        // Both installed tracks are chosen as the play list, so pressing next moves from Intro to
        // Rain.
        Tracks.choose("1", "2");
        ServiceController<MusicPlayService> player = Tracks.startPlayer();
        MusicPlaybackService service = MusicPlaybackService.Stub.asInterface(player.get().onBind(null));
        service.play();
        // as the notification's return receiver opens it
        ActivityController<MusicPlayBackViewActivity> screen = Robolectric.buildActivity(MusicPlayBackViewActivity.class,
                new Intent(app, MusicPlayBackViewActivity.class).setAction("return_to_music_action")).setup();
        MusicPlayBackViewActivity activity = screen.get();
        // The one-second idle lets the screen bind and read the player; the elapsed time of 0:01
        // is checked against that same second.
        Loopers.idleFor(1000);
        assertEquals("Intro", text(activity, R.id.music_playback_music_name));
        assertEquals("Artist 1", text(activity, R.id.music_playback_artist_name));
        assertEquals("Album 1", text(activity, R.id.music_playback_album_name));
        assertEquals("3:00", text(activity, R.id.music_playback_total_time));
        assertEquals("0:01", text(activity, R.id.music_playback_current_time));

        activity.findViewById(R.id.music_playback_next_button).performClick();
        Loopers.idleFor(50);
        assertEquals("Rain", text(activity, R.id.music_playback_music_name));
        // The play button toggles: the first press pauses and the second resumes, and both results
        // are read from the service, not from the screen.
        activity.findViewById(R.id.music_playback_play_button).performClick();
        assertFalse(service.isPlaying());
        activity.findViewById(R.id.music_playback_play_button).performClick();
        assertTrue(service.isPlaying());

        // another player chosen: the screen closes when it shows again
        AppSettings.update("settings_music_type", 1);
        // Pause then resume makes the screen re-read the music type; with type 1 it must finish.
        screen.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void songArtReadThroughADescriptorClosesIt() {
        ArtProvider art = Robolectric.setupContentProvider(ArtProvider.class, MediaStore.AUTHORITY);
        // a song with no album id: its own art, through a file descriptor
        AlbumArtUtils.loadAlbumArt(app, 1, -1);
        // The close callback is posted to the main looper's handler, so a short idle is needed
        // before the flag is set.
        Loopers.idleFor(10);
        assertTrue(art.closed);
    }

    /** The media store serving a file as each track's art, and telling when it is closed. */
    public static class ArtProvider extends TableProvider {
        /**
         * Set only by the descriptor's close listener, which runs on the main looper.
         */
        boolean closed;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File picture = new File(getContext().getCacheDir(), "art");
                // An empty file is enough, because only the descriptor's life is checked, not the
                // picture it holds.
                new FileOutputStream(picture).close();
                return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY,
                        new Handler(Looper.getMainLooper()), e -> closed = true);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so a failure to create the file
                // is rethrown as one, keeping its message.
                throw new FileNotFoundException(e.getMessage());
            }
        }
    }

    private static String text(MusicPlayBackViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
