/*
 * Checks when HomeGuideHelper shows its prompt to make this app the default home, a
 * MaterialDialog, and what it counts and stores in shared preferences. Each test makes
 * showGuideIfNeeded run a chosen number of times, through MainActivity starts or through calls on
 * a plain activity, and then reads the latest dialog through prompt. The prompt comes on the
 * fourth call, at most once a day and at most twice in all. dayPassed moves the stored show time
 * back a day instead of waiting. phone installs one other launcher and turns the screen lock on
 * before each test.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.activity.MainActivity;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.CleanDefaultLauncher;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;
import com.dalbenix.screen.lock.ui.helper.guide.home.dialog.MaterialDialog;
import com.dalbenix.screen.lock.ui.helper.guide.home.dialog.SlideDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeGuideHelperTest {
    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        // One other launcher is installed, so the home intent has a candidate that is not this
        // app.
        Launchers.install("com.example.launcher", "桌面");
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings.screenLockOpen = true;
    }

    @Test
    public void promptOnTheFourthHomeScreenAndItsButtonSetsTheGuardUp() {
        // Each MainActivity start counts as one call; the first three must not show the prompt.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertNull(prompt());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = prompt();
        assertTrue(dialog.isShowing());
        // The button sits two levels inside a HomeGuideView, the view the prompt shows.
        assertTrue(dialog.findViewById(R.id.button).getParent().getParent() instanceof HomeGuideView);

        dialog.findViewById(R.id.button).performClick();
        // The click dismisses the prompt and starts CleanDefaultLauncher, the guard's set-up.
        Loopers.idleFor(1000);
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CleanDefaultLauncher.class.getName(), next.getComponent().getClassName());

        // Even a day later, a prompt answered with its button does not come back;
        // ShadowDialog.reset clears the old dialog so only a new one would count.
        dayPassed();
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(prompt());
    }

    @Test
    public void noPromptNorCountWhileLockOffOrThisAppOrThePrivacyAppIsHome() {
        // Lock off: five calls, no prompt.
        AppSettings.screenLockOpen = false;
        assertNull(calls(5));
        AppSettings.screenLockOpen = true;
        // The guard activity enabled and made the default home means this app is already the home.
        ComponentName guard = new ComponentName(app, HomeGuideActivity.class);
        app.getPackageManager().setComponentEnabledSetting(guard, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        Launchers.makeDefault(guard);
        assertNull(calls(5));
        app.getPackageManager().setComponentEnabledSetting(guard, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // The privacy app as default home also keeps the prompt away.
        Launchers.makeDefault(Launchers.install("com.dalbenix.manager.privacy", "隐私空间"));
        assertNull(calls(5));
        // None of these fifteen calls raised the count under unlock_app_count, so in these states
        // the counting is skipped as well as the prompt.
        assertEquals(0, app.getSharedPreferences("sp_scoring_guide", 0).getInt("unlock_app_count", 0));
    }

    @Test
    public void twoBackOutsADayApartThenNoMore() {
        // The fourth call shows the prompt. Back dismisses it, and another call the same day shows
        // nothing.
        assertNull(calls(3));
        Dialog dialog = calls(1);
        dialog.onBackPressed();
        Loopers.idleFor(1000);
        assertFalse(dialog.isShowing());
        assertNull(calls(1));

        // One call a day later is enough, so the earlier call count is kept and only the one-day
        // gap held the prompt back.
        dayPassed();
        dialog = calls(1);
        dialog.onBackPressed();
        Loopers.idleFor(1000);
        dayPassed();
        // After the second back-out no prompt comes even a day later; the stored show count has
        // reached 2.
        assertNull(calls(1));
        assertEquals(2, app.getSharedPreferences("sp_default_main_process", 0)
                .getInt("show_home_guide_prompt_count", 0));
    }

    @Test
    public void slideDialogFromALayoutIdClosesEachTimeItIsShown() {
        SlideDialog dialog = new SlideDialog(Robolectric.buildActivity(Activity.class).setup().get(), R.style.scoring_dialog_fullscreen);
        dialog.setContentView(R.layout.widget_home_guide_dialog_layout);
        // Shows and dismisses the same dialog twice, so a dismiss that only works the first time
        // would fail.
        for (int i = 0; i < 2; i++) {
            dialog.show();
            dialog.dismiss();
            assertFalse(dialog.isShowing());
        }
    }

    /** The home screen's calls, as many as given; returns the prompt if one of them showed it. */
    private Dialog calls(int count) {
        // Clears the latest dialog so prompt reports only what these calls showed; a plain
        // Activity is used so no MainActivity start adds to the count.
        ShadowDialog.reset();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < count; i++) {
            new HomeGuideHelper(home).showGuideIfNeeded();
        }
        return prompt();
    }

    private static Dialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a MaterialDialog counts as the prompt; any other dialog gives null.
        return dialog instanceof MaterialDialog ? dialog : null;
    }

    private void dayPassed() {
        SharedPreferences prefs = app.getSharedPreferences("sp_default_main_process", 0);
        // Moves the stored last-show time back by 86400000 ms, one day, so the helper sees a day
        // gone while the clock stays put.
        prefs.edit().putLong("show_home_guide_time",
                prefs.getLong("show_home_guide_time", 0) - 86400000L).commit();
    }
}
