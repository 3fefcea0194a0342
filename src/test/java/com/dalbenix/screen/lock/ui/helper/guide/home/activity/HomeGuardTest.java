/*
 * Tests the default-home guard. CleanDefaultLauncher saves the current home and enables
 * HomeGuideActivity. HomeGuideActivity then answers the home key by starting the saved home.
 * LauncherSelectActivity is the picker used when no home is saved. Each test installs one launcher
 * and clears the guard's two static flags first. Afterwards it ends the "check-home" watch thread
 * and unregisters the home-key receiver, because both outlive the activities. hints counts
 * HomeGuidePopupWindowView windows, the on-screen hint, and savedHome reads the stored home.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.ui.helper.guide.home.HomeGuidePopupWindowView;
import com.dalbenix.screen.lock.ui.helper.guide.home.Launchers;
import com.dalbenix.screen.lock.ui.receiver.HomeReceiverHelper;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The default-home guard: its set-up, the home key it then receives, and the launcher picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuardTest {
    private Application app;
    private ComponentName launcher;
    private ComponentName guard;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        launcher = Launchers.install("com.example.launcher", "桌面");
        guard = new ComponentName(app, HomeGuideActivity.class);
        // The static flags carry over between tests, so each test starts with both false.
        HomeGuideActivity.homeSetSuccess = false;
        HomeGuideActivity.launcherSelected = false;
    }

    @After
    public void endWatch() throws InterruptedException {
        // Ends the watch thread and drops the home-key receiver registered by the set-up; left in
        // place they would still act during later tests.
        Launchers.endWatch();
        HomeReceiverHelper.unregister(app);
    }

    @Test
    public void setUpSavesTheHomeEnablesTheGuardAndHintsForFiveSeconds() throws InterruptedException {
        // The set-up finishes at once. Its work shows in the saved home, the enabled guard, one
        // hint window and a registered home-key receiver.
        assertTrue(setUp().isFinishing());
        assertEquals("com.example.launcher", savedHome());
        assertTrue(HomeGuideActivity.isEnabled(app));
        assertEquals(1, hints());
        assertTrue(homeKeyWatched());

        // After 5 s the hint is gone and the watch thread has stopped, even though no default home
        // was picked.
        Loopers.idleFor(5000);
        assertEquals(0, hints());
        assertFalse(watching());
        // a home key press meanwhile brings up the system's chooser, and the hint with it
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Loopers.idleFor(100);
        assertEquals(1, hints());
        // the user makes this app the home: the guard stays
        Launchers.makeDefault(guard);
        // endWatch joins the thread, so the check below sees whatever the watch did once the guard
        // became the default.
        Launchers.endWatch();
        assertTrue(HomeGuideActivity.isEnabled(app));
    }

    @Test
    public void anotherLauncherWinsAndTheGuardIsOffAgain() {
        setUp();
        // One second of the watch runs with no default before another launcher is made the
        // default.
        Loopers.idleFor(1000);
        assertTrue(HomeGuideActivity.isEnabled(app));
        Launchers.makeDefault(launcher);
        // The watch notices the other launcher, disables the guard and removes the hint; idleUntil
        // keeps running the looper until both hold.
        Loopers.idleUntil(() -> !HomeGuideActivity.isEnabled(app) && hints() == 0);
    }

    @Test
    public void homeKeyOpensTheSavedHomeAndTellsTheCoreService() {
        setUp();
        Launchers.makeDefault(guard);
        // With the guard itself chosen as the home, the watch ends and takes the hint away.
        Loopers.idleUntil(() -> hints() == 0);

        // The home key reaches the guard. It starts the saved launcher, tells LockerCoreService
        // with action_call_home, finishes, and stops watching the home key.
        Activity home = Robolectric.buildActivity(HomeGuideActivity.class, homeKey()).setup().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The launcher is started from the guard as a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockerCoreService.class.getName(), service.getComponent().getClassName());
        assertEquals("action_call_home", service.getAction());
        assertTrue(home.isFinishing());
        // the guide is over: the home key is no longer watched
        assertFalse(homeKeyWatched());
        assertTrue(HomeGuideActivity.launcherSelected);
    }

    @Test
    public void withNoSavedHomeThePickerListsTheLaunchersAndStartsThePick() {
        // Four more launchers, one of them the privacy app. The guard is enabled but no home is
        // saved, so the home key sends it to the picker.
        Launchers.install("com.example.second", "第二桌面");
        Launchers.install("com.example.third", "第三桌面");
        Launchers.install("com.example.fourth", "第四桌面");
        Launchers.install("com.dalbenix.manager.privacy", "隐私空间");
        app.getPackageManager().setComponentEnabledSetting(guard, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);

        Activity home = Robolectric.buildActivity(HomeGuideActivity.class, homeKey()).setup().get();
        Intent pickerIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LauncherSelectActivity.class.getName(), pickerIntent.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(LauncherSelectActivity.class, pickerIntent).setup().get();
        ViewGroup rows = picker.findViewById(R.id.launch_list);
        // The list has two children yet shows all four ordinary launchers, so several entries
        // share a child; the privacy app is not shown.
        assertEquals(2, rows.getChildCount());
        assertEquals(4, shown(rows, "桌面") + shown(rows, "第二桌面") + shown(rows, "第三桌面") + shown(rows, "第四桌面"));
        assertEquals(0, shown(rows, "隐私空间"));
        // Picking an entry saves its package and starts it, and the picker finishes.
        item(rows, "第三桌面").performClick();
        assertEquals("com.example.third", savedHome());
        assertEquals("com.example.third", shadowOf(picker).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(picker.isFinishing());

        // right after the guard's set-up the pick is only saved
        HomeGuideActivity.homeSetSuccess = true;
        picker = Robolectric.buildActivity(LauncherSelectActivity.class, pickerIntent).setup().get();
        item((ViewGroup) picker.findViewById(R.id.launch_list), "第二桌面").performClick();
        assertEquals("com.example.second", savedHome());
        // With homeSetSuccess set, the pick is saved but nothing is started, and the flag goes
        // back to false.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(HomeGuideActivity.homeSetSuccess);
    }

    private Activity setUp() {
        // Runs CleanDefaultLauncher through create, start and resume; that is the guard's set-up.
        return Robolectric.buildActivity(CleanDefaultLauncher.class, new Intent(app, CleanDefaultLauncher.class))
                .setup().get();
    }

    private static Intent homeKey() {
        // The intent a home key press resolves to, as the guard receives it.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    private String savedHome() {
        // The home saved by the set-up or the picker, kept in sp_default_lock_process; null if
        // none is saved.
        return app.getSharedPreferences("sp_default_lock_process", 0).getString("home_guide_default_home", null);
    }

    private int hints() {
        int count = 0;
        // Counts hint windows among all the views the shadow window manager holds.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof HomeGuidePopupWindowView) {
                count++;
            }
        }
        return count;
    }

    /** Whether the guard's launcher watch still runs, given 2 s to end. */
    private static boolean watching() throws InterruptedException {
        boolean alive = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("check-home".equals(thread.getName())) {
                // join gives each watch thread up to 2 s to end before isAlive is read.
                thread.join(2000);
                alive |= thread.isAlive();
            }
        }
        return alive;
    }

    private boolean homeKeyWatched() {
        // The home key arrives as ACTION_CLOSE_SYSTEM_DIALOGS, so a receiver for that action means
        // the key is watched.
        return shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private static int shown(View row, String title) {
        return item(row, title) == null ? 0 : 1;
    }

    /** The launcher entry that shows the given title, if it is visible. */
    private static View item(View view, String title) {
        // Hidden views and everything under them are skipped, so a hidden entry counts as not
        // shown.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            // The entry is the label's parent, the view the tests click.
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
