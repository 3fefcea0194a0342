/*
 * Exercises the music playback service through its binder, its notification views and its start
 * commands. setUp installs three tracks, marks the first two as chosen, starts the service and
 * obtains its interface from onBind. Each test then calls that interface or clicks the
 * notification, and reads the state back from the service, from MediaNotifier.currentMusic and
 * from the broadcasts and notifications Robolectric recorded. The service and the test share the
 * main looper, so every step that posts work is followed by an idle before its result is checked.
 */
package com.dalbenix.screen.lock.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.music.MusicServiceConnector;
import com.dalbenix.screen.lock.music.Tracks;
import com.dalbenix.screen.lock.music.bean.MusicBean;
import com.dalbenix.screen.lock.screen.broadcast.MediaNotifier;
import com.dalbenix.screen.lock.ui.activity.MusicPlayBackViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The built-in player: the chosen tracks played through the bound service, audio focus, the
 * status-bar notification and its buttons, and the broadcasts that tell the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicPlayService> player;
    private MusicPlaybackService service;

    @Before
    public void setUp() {
        Tracks.install("Intro", "Rain", "Sea");
        // Ids follow the install order, as the list-change test shows with 3 naming Sea, so Sea is
        // left out of the chosen list here.
        Tracks.choose("1", "2");
        player = Tracks.startPlayer();
        // The binder comes straight from onBind in the same process, so Stub.asInterface returns
        // the local object and every call is a direct method call.
        service = MusicPlaybackService.Stub.asInterface(player.get().onBind(new Intent("com.dalbenix.screen.lock.music")));
    }

    @Test
    public void playsTheChosenTracksWithTheNotification() throws Exception {
        service.play();
        Loopers.idleFor(50);
        assertTrue(service.isPlaying());
        assertEquals("Intro", MediaNotifier.currentMusic.trackName);
        Intent changed = lastBroadcast("action_media_play_changed");
        // Intro is track 1. data_is_pause defaults to true in this lookup, so the assertion fails
        // if the extra is missing.
        assertEquals(1, changed.getLongExtra("data_play_id", 0));
        assertFalse(changed.getBooleanExtra("data_is_pause", true));
        // The notification's title line joins the track and its artist with two dashes.
        assertEquals("Intro--Artist 1", text(R.id.trackname));

        service.seekTo(60000);
        Loopers.idleFor(50);
        // Positions are in milliseconds: seeking to 60000 reads back as 60 after the integer
        // division by 1000.
        assertEquals(60, service.getPosition() / 1000);
        click(R.id.next_btn);
        assertEquals("Rain", MediaNotifier.currentMusic.trackName);
        click(R.id.pause_btn);
        assertFalse(service.isPlaying());
        assertTrue(lastBroadcast("action_media_play_changed").getBooleanExtra("data_is_pause", false));
        // This step goes through the binder instead of a notification button and moves from Rain
        // back to Intro.
        service.previous();
        assertEquals("Intro", MediaNotifier.currentMusic.trackName);

        click(R.id.trackname);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicPlayBackViewActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("return_to_music_action", screen.getAction());

        // The close button tears everything down: playback, the current track and the foreground
        // state, and it abandons audio focus with the service itself as the listener.
        click(R.id.colse_btn);
        assertFalse(service.isPlaying());
        assertNull(MediaNotifier.currentMusic);
        assertTrue(shadowOf(player.get()).isForegroundStopped());
        assertEquals(player.get(), shadowOf(audio()).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aFinishedTrackGoesOnToTheNext() throws Exception {
        service.play();
        // all on the main looper: the track's 3 minutes go by at once
        ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        assertEquals("Rain", MediaNotifier.currentMusic.trackName);
        assertTrue(service.isPlaying());
    }

    @Test
    public void focusLostForAWhilePausesAndComesBackLostForGoodStops() throws Exception {
        service.play();
        // This is the listener registered with the audio manager at play; calling it directly
        // plays the part of the system changing focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio()).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Loopers.idleFor(50);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        Loopers.idleFor(50);
        assertTrue(service.isPlaying());
        // A permanent loss, unlike the transient one, also clears the current track.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        Loopers.idleFor(50);
        assertFalse(service.isPlaying());
        assertNull(MediaNotifier.currentMusic);
    }

    @Test
    public void aListChangeKeepsTheTrackStillChosenAndStopsOneTakenOut() throws Exception {
        service.play();
        // Intro stays chosen while Rain is removed, so playback goes on and next skips to Sea, the
        // only other chosen track.
        Tracks.choose("1", "3");
        // The list change reaches the service as a start command carrying that action.
        player.withIntent(new Intent("action_music_list_change")).startCommand(0, 2);
        assertTrue(service.isPlaying());
        service.next();
        assertEquals("Sea", MediaNotifier.currentMusic.trackName);
        // Sea, the track now playing, is taken out of the list, so the service stops.
        Tracks.choose("1");
        player.withIntent(new Intent("action_music_list_change")).startCommand(0, 3);
        assertFalse(service.isPlaying());
    }

    @Test
    public void theConnectorBindsAgainAfterItUnbinds() {
        MusicServiceConnector connector = new MusicServiceConnector();
        // The first binding has no callback and is undone before the second bind, so the second
        // bind must create a fresh connection.
        connector.bind(app, null);
        Loopers.idleFor(10);
        connector.unbind(app);
        boolean[] connected = new boolean[1];
        connector.bind(app, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                connected[0] = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        Loopers.idleFor(10);
        assertTrue(connected[0]);
        // Exactly one connection remains, which shows that the unbind released the first one.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Searches from the newest broadcast back and returns null when none had the action, in which
     * case the caller's extra lookup throws.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** The status-bar notification as the phone shows it. */
    private View notificationView() {
        // Always reads the latest foreground notification, so each call reflects the service's
        // current state.
        Notification notification = shadowOf(player.get()).getLastForegroundNotification();
        // Inflates the remote views into a throwaway parent, giving real views whose texts and
        // click handlers can be used.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private String text(int id) {
        return ((TextView) notificationView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // The 50 ms idle lets the service handle the button before the caller asserts.
        notificationView().findViewById(id).performClick();
        Loopers.idleFor(50);
    }
}
