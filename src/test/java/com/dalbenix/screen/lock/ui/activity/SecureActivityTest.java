/*
 * A Robolectric test of the lock-kind and keyboard and vibration switches on the security screen.
 * A number password is first stored through the shared LockSettings singleton, and the three
 * switches are forced off. The test then picks "none" on the screen. It reloads the state from
 * storage as the lock would and checks that the password is gone. Finally it turns on each switch
 * and checks both the multi-process preferences and the static AppSettings fields.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckedTextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockScreenUser;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.settings.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SecureActivity: the lock kind and the keyboard and vibration switches.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureActivityTest {

    @Test
    public void noneClearsTheStoredPasswordAndTheSwitchesAreStored() {
        // A process-wide singleton, so its state carries over between tests unless it is cleared.
        LockSettings settings = LockSettings.getInstance();
        // Clearing the state first means the wait below ends on the task's result, not on state
        // left by another test.
        settings.setState(null);
        // Index 1 is the number password, which is why the number row must be checked when the
        // screen opens.
        new LockSettingsTask(1, "1234").addObserver(settings).execute();
        Loopers.idleUntil(settings::isActive);
        // All three switches start off so that each click below must turn its switch on.
        AppSettings.notraceKeyboard = false;
        AppSettings.randomKeyboard = false;
        AppSettings.vibrationEnabled = false;

        SecureActivity activity = Robolectric.buildActivity(SecureActivity.class).setup().get();
        CheckedTextView none = activity.findViewById(R.id.secure_no_password);
        assertTrue(((CheckedTextView) activity.findViewById(R.id.secure_number_password)).isChecked());
        none.performClick();
        assertTrue(none.isChecked());
        assertFalse(((CheckedTextView) activity.findViewById(R.id.secure_number_password)).isChecked());
        // loaded again from the store, as the lock does, there is no password
        settings.setState(null);
        settings.register();
        Loopers.idleUntil(() -> settings.getState() != null);
        // Index 0 with a null label is the stored form of "no password".
        assertEquals(0, settings.getState().getIndex());
        assertNull(settings.getState().getLabel());

        for (int id : new int[] { R.id.hide_track, R.id.random_number_lock, R.id.is_vibration }) {
            // Each row takes clicks on its item_ripple child, not on the row view itself.
            activity.findViewById(id).findViewById(R.id.item_ripple).performClick();
        }
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_default_settings_multi_process", 0);
        for (String key : new String[] { "settings_notrace_keyboard", "settings_random_keyboard", "settings_is_vibration" }) {
            // The key is the assertion message, so a failure names the preference that was not
            // written.
            assertTrue(key, prefs.getBoolean(key, false));
        }
        assertTrue(AppSettings.notraceKeyboard && AppSettings.randomKeyboard && AppSettings.vibrationEnabled);
    }

    @After
    public void tearDown() {
        // Only randomKeyboard and the lock user are reset here. The other two switches stay on for
        // later tests in the same process.
        AppSettings.randomKeyboard = false;
        LockScreenUser.reset();
    }
}
