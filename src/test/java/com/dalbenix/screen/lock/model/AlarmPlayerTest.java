/*
 * Checks that the lock's sound and vibration follow the four sound settings. Each test builds a
 * LockFixture, and set() writes the settings and empties the started-service queue so that lock()
 * finds the core service first. lockShows() turns the screen off and creates the DismissActivity
 * the program started, which is what plays the lock sound. unlock() turns the screen on and sends
 * the unlock broadcast. Media players are read back through SoundSetActivityTest's players list
 * and last().
 */
package com.dalbenix.screen.lock.model;

import static com.dalbenix.screen.lock.ui.activity.SoundSetActivityTest.NOTIFICATION_TONE;
import static com.dalbenix.screen.lock.ui.activity.SoundSetActivityTest.last;
import static com.dalbenix.screen.lock.ui.activity.SoundSetActivityTest.players;
import static com.dalbenix.screen.lock.ui.activity.SoundSetActivityTest.raw;
import static com.dalbenix.screen.lock.ui.activity.SoundSetActivityTest.soundsPlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.ui.activity.DismissActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Sound and vibration when the lock shows (DismissActivity) and when it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlayerTest {

    @After
    public void tearDown() {
        // Robolectric's DataSource keeps static state across the sandbox; resetting it after each
        // test stops one test's sources from reaching the next.
        DataSource.reset();
    }

    /**
     * Sound settings are indexes: in these tests 0 plays nothing, 1 plays the theme's unlock sound
     * and 2 the notification tone.
     */
    private static void set(LockFixture f, int lockSound, boolean lockVibration, int unlockSound, boolean unlockVibration) {
        AppSettings.update("settings_lock_sound", lockSound);
        AppSettings.update("settings_is_lock_vibration", lockVibration);
        AppSettings.update("settings_unlock_sound", unlockSound);
        AppSettings.update("settings_is_unlock_vibration", unlockVibration);
        // Changing settings can queue service starts; clearing the queue lets lock() assert that
        // its next started service is LockerCoreService.
        shadowOf(f.app).clearStartedServices();
    }

    /** Screen off: the lock window and DismissActivity, which gives the lock's sound. */
    private static void lockShows(LockFixture f) {
        f.screen(Intent.ACTION_SCREEN_OFF);
        // Takes the next started activity as the DismissActivity intent and runs only create(),
        // which is enough for the lock sound to play.
        Robolectric.buildActivity(DismissActivity.class, shadowOf(f.app).getNextStartedActivity()).create();
    }

    private static void unlock(LockFixture f) {
        f.screen(Intent.ACTION_SCREEN_ON);
        // The unlock broadcast goes out with null extras, and idle() drains the main looper so the
        // unlock sound and vibration are handled before the caller asserts.
        LockBroadcasts.sendUnlockBehavior(f.app, null, null);
        LockFixture.idle();
    }

    @Test
    public void lockAndUnlockPlayWhatIsSet() {
        LockFixture f = new LockFixture();
        soundsPlay();
        Vibrator vibrator = (Vibrator) f.app.getSystemService(Context.VIBRATOR_SERVICE);
        set(f, 2, true, 1, false);
        // With set(f, 2, true, 1, false), the lock should play the notification tone and vibrate,
        // and the unlock should play default_theme_unlock without vibrating.
        f.lock(true);
        lockShows(f);
        assertEquals(NOTIFICATION_TONE, last().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
        assertTrue(shadowOf(vibrator).isVibrating());
        // 200 ms is the vibration length the lock gives when lock vibration is on.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // The notification tone is cut after two seconds.
        Loopers.idleUntil(() -> last().getState() == ShadowMediaPlayer.State.END);

        // Stopping the lock vibration here means a vibration seen after unlock could only come
        // from the unlock.
        vibrator.cancel();
        unlock(f);
        assertFalse(f.lockShown());
        assertEquals(raw(f, R.raw.default_theme_unlock), last().getDataSource());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void silentInACallOrWhenSwitchedOff() {
        LockFixture f = new LockFixture();
        soundsPlay();
        Vibrator vibrator = (Vibrator) f.app.getSystemService(Context.VIBRATOR_SERVICE);
        TelephonyManager telephony = (TelephonyManager) f.app.getSystemService(Context.TELEPHONY_SERVICE);
        // OFFHOOK puts the phone in a call, so the lock sound and vibration set just below must
        // both stay silent.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        set(f, 2, true, 0, true);
        f.lock(true);
        lockShows(f);
        // No player was created at all, not merely one left unstarted.
        assertTrue(players.isEmpty());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Out of the call: no lock sound set gives none; unlock vibration alone vibrates.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        set(f, 0, false, 0, true);
        unlock(f);
        lockShows(f);
        assertTrue(players.isEmpty());
        // getMilliseconds reports the length of the last vibration, and the lock gave none in this
        // step, so these 200 ms come from the unlock vibration.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }
}
