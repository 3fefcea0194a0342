/*
 * Tests the lock screen's music bubble against the built-in player service and against the system
 * player. showBubble locks the screen and turns it off and on again, so the lock rebuilds with the
 * bubble. It feeds any started-service intents to the given player controller, because Robolectric
 * does not run started services by itself. tap and drag send a down, move and up sequence starting
 * at the bubble icon's centre, then idle briefly so that posted work runs.
 */
package com.dalbenix.screen.lock.theme.main.widget.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.music.Tracks;
import com.dalbenix.screen.lock.screen.broadcast.MediaNotifier;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.main.widget.music.control.MusicController;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * The lock screen's music bubble: dragged, opened, and driving the built-in player or the system
 * player.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bubbleDrivesTheBuiltInPlayer() {
        // Setting value 3 goes with the built-in player case, and 1 with the system-player case
        // below.
        AppSettings.update("settings_music_type", 3);
        Tracks.install("Intro", "Rain");
        Tracks.choose("1", "2");
        MusicView bubble = showBubble(Tracks.startPlayer());
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // dragged, the bubble goes to the nearer side and opens nothing; tapped, it opens
        drag(bubble, 300, 300);
        assertEquals(false, bubble.isPanelVisible());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) bubble.bubbleLayout.getLayoutParams();
        assertEquals(320 - bubble.bubbleLayout.getWidth(), place.leftMargin);
        assertTrue(place.topMargin > 200);
        // A tap is a drag back to the icon's own centre; with no movement, it opens the panel.
        tap(bubble);
        assertTrue(bubble.isPanelVisible());

        bubble.findViewById(R.id.play).performClick();
        // 100 ms lets the bound service act on the click before the playing flag and the lyric
        // line are read.
        Loopers.idleFor(100);
        assertTrue(MediaNotifier.playing);
        assertEquals("Intro", ((TextView) bubble.findViewById(R.id.lrc)).getText().toString());
        bubble.findViewById(R.id.next).performClick();
        Loopers.idleFor(100);
        // Next moves from the first chosen track to the second, and the lyric line shows that
        // track's title.
        assertEquals("Rain", ((TextView) bubble.findViewById(R.id.lrc)).getText().toString());
    }

    @Test
    public void bubbleSendsMediaKeysToTheSystemPlayer() {
        AppSettings.update("settings_music_type", 1);
        // Reports music as active in the audio shadow, so the bubble treats the system player as
        // playing.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        MusicView bubble = showBubble(null);
        tap(bubble);
        bubble.findViewById(R.id.next).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent must be a media button intent carrying the next-track key.
        KeyEvent key = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(sent.size() - 1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, key.getKeyCode());
    }

    @Test
    public void controlBeforeTheBindActsOnceConnectedAndUnbindLetsItBindAgain() {
        AppSettings.update("settings_music_type", 3);
        Tracks.install("Intro");
        Tracks.choose("1");
        Tracks.startPlayer();
        MusicController controller = new MusicController(app);
        // Called before any connection exists; the idle below lets the bind complete and the
        // deferred toggle start playback.
        controller.togglePlay();
        Loopers.idleFor(100);
        assertTrue(controller.isPlaying());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // unbound, the next control binds again and acts once connected
        controller.unbindMusicService(app);
        controller.togglePlay();
        // Still one connection after the rebind, so the unbind removed the old one rather than
        // leaving two.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        Loopers.idleFor(100);
        // The second toggle waited for the new connection and then paused what was playing.
        assertFalse(controller.isPlaying());
    }

    private MusicView showBubble(ServiceController<MusicPlayService> player) {
        LockFixture lock = new LockFixture().lock(true);
        // Screen off comes first; the bubble starts its player while the screen is off.
        lock.screen(Intent.ACTION_SCREEN_OFF);
        // the bubble starts the player it binds
        for (Intent start; player != null && (start = shadowOf(app).getNextStartedService()) != null; ) {
            player.withIntent(start).startCommand(0, 1);
        }
        lock.screen(Intent.ACTION_SCREEN_ON);
        // 1100 ms of looper time lets the screen-on work finish before the widget is looked up.
        Loopers.idleFor(1100);
        return (MusicView) LockHost.getInstance().getView().findViewById(R.id.widget_music);
    }

    private static void tap(MusicView bubble) {
        View icon = bubble.bubbleLayout;
        drag(bubble, icon.getLeft() + icon.getWidth() / 2f, icon.getTop() + icon.getHeight() / 2f);
    }

    /** A finger put on the bubble, moved to (x, y) and lifted there. */
    private static void drag(MusicView bubble, float x, float y) {
        View icon = bubble.bubbleLayout;
        // The finger goes down at the icon's centre, so the bubble's own touch area gets the down
        // event.
        float downX = icon.getLeft() + icon.getWidth() / 2f;
        float downY = icon.getTop() + icon.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, downY, 0));
        // Move at 50 ms and up at 100 ms after the down, both at the target point, so the release
        // happens where the finger was moved.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        Loopers.idleFor(50);
    }
}
