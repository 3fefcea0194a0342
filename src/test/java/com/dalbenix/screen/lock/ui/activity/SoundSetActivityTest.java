/*
 * Tests for the sound settings screen, plus shared helpers that make the shadow media player
 * record and identify every sound the program plays. soundsPlay must be called before anything
 * plays. It records each new player and gives raw resources the identity "raw@" plus their offset
 * in the package, which raw() rebuilds for comparison. The test previews a lock sound and confirms
 * it, previews an unlock sound and cancels, and toggles both vibration switches.
 */
package com.dalbenix.screen.lock.ui.activity;

import static com.dalbenix.screen.lock.ui.activity.UnlockShowActivityTest.chooseIn;
import static com.dalbenix.screen.lock.ui.activity.UnlockShowActivityTest.label;
import static com.dalbenix.screen.lock.ui.activity.UnlockShowActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.ThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock and unlock sounds chosen with a preview, and the vibration switches.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundSetActivityTest {
    /** Every player the program makes, in order. */
    public static final List<MediaPlayer> players = new ArrayList<>();

    /**
     * The phone plays any sound; a raw resource is told by its place in the package, so the
     * theme's lock and unlock sounds can be told apart.
     */
    public static void soundsPlay() {
        // Clearing first means last() can only return a player made after this call.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source reports a duration of 1000 and no preparation delay, so a preview can start
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A raw resource opened through a file descriptor is named by its start offset. For
        // example, a sound stored at offset 4096 becomes "raw@4096", which differs between the
        // theme's lock and unlock sounds.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
    }

    public static ShadowMediaPlayer last() {
        // Throws IndexOutOfBoundsException if no player has been made since soundsPlay.
        return Shadow.extract(players.get(players.size() - 1));
    }

    public static DataSource raw(LockFixture f, int id) {
        // This rebuilds the same "raw@" plus offset key that the transform gives when the resource
        // is played, so the two DataSources compare equal.
        return DataSource.toDataSource("raw@" + f.app.getResources().openRawResourceFd(id).getStartOffset());
    }

    /**
     * The source a player gets when it plays the system default notification sound.
     */
    public static final DataSource NOTIFICATION_TONE = DataSource.toDataSource(Settings.System.DEFAULT_NOTIFICATION_URI.toString());

    @After
    public void tearDown() {
        // This clears the file-descriptor transform so that it does not leak into other test
        // classes.
        DataSource.reset();
    }

    @Test
    public void soundsArePreviewedAndStored() {
        LockFixture f = new LockFixture();
        soundsPlay();
        // The theme is loaded before the screen opens because the first list item previews the
        // theme's own raw sound.
        ThemeManager.getInstance().loadCurrentTheme();
        SoundSetActivity activity = Robolectric.buildActivity(SoundSetActivity.class).setup().get();
        View lockSound = activity.findViewById(R.id.setting_sound_lock_sound);
        View unlockSound = activity.findViewById(R.id.setting_sound_unlock_sound);

        // Item 1 previews the theme's lock sound as soon as it is picked, before the dialog is
        // confirmed.
        AlertDialog dialog = chooseIn(lockSound, 1);
        assertEquals(raw(f, R.raw.default_theme_lock), last().getDataSource());
        UnlockShowActivityTest.pick(dialog, 2);
        assertEquals(NOTIFICATION_TONE, last().getDataSource());
        // Picking item 2 makes a new player for the notification tone and starts it.
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LockFixture.idle();
        // Confirming releases the preview player, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, last().getState());
        // The stored value is the picked index, 2.
        assertEquals(2, AppSettings.lockSoundEnabled);
        assertEquals("系统默认铃声", label(lockSound));

        dialog = chooseIn(unlockSound, 1);
        assertEquals(raw(f, R.raw.default_theme_unlock), last().getDataSource());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LockFixture.idle();
        // Cancelling keeps 0 even though item 1 was previewed, so a preview alone stores nothing.
        assertEquals(0, AppSettings.unlockSoundEnabled);
        assertEquals("无", label(unlockSound));

        View lockVibration = activity.findViewById(R.id.setting_sound_lock_vibration);
        tap(lockVibration);
        assertTrue(AppSettings.lockVibrationEnabled);
        // The switch widget inside the row follows the stored value.
        assertTrue(((SwitchCompat) lockVibration.findViewById(R.id.switch_button)).isChecked());
        tap(activity.findViewById(R.id.setting_sound_unlock_vibration));
        // The unlock switch is checked through the preference file, which is where the setting is
        // persisted.
        assertTrue(f.app.getSharedPreferences("sp_default_settings_multi_process", 0)
                .getBoolean("settings_is_unlock_vibration", false));
    }
}
