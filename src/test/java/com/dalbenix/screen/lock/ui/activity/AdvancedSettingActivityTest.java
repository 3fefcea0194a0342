/*
 * Covers the advanced settings screen: its entries open their screens, the protection item
 * requests and gives up device administration, and the home guard item turns the HomeGuideActivity
 * component on and off. setUp installs a launcher, grants the overlay permission and sets the
 * static AppSettings.screenLockOpen to true for every test. click() presses the item_ripple view
 * inside a setting item. The protection and home guard tests change system state through shadows
 * and then call pause().resume(), after which the items show the new state.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.helper.guide.home.Launchers;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.CleanDefaultLauncher;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;
import com.dalbenix.screen.lock.ui.receiver.AdvancedProtectionHelper;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingActivityTest {
    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        Launchers.install("com.example.launcher", "桌面");
        ShadowSettings.setCanDrawOverlays(true);
        // Static and set to false at the end of the home guard test, so it is set back to true
        // before each test.
        AppSettings.screenLockOpen = true;
    }

    @Test
    public void opensFromTheHomeScreenAndItsEntriesOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.setting_advanced);
        // Built from the intent MainActivity started, so the screen opens as it does from the home
        // screen.
        Activity advanced = Robolectric.buildActivity(AdvancedSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Each opened() call takes the next started activity, so the entries are checked one by
        // one.
        assertEquals(BreakInActivity.class.getName(), opened(advanced, R.id.break_in));
        assertEquals(MusicSettingsActivity.class.getName(), opened(advanced, R.id.music_player));
        assertEquals(WeatherActivity.class.getName(), opened(advanced, R.id.weather));
        assertEquals(NotifierInfoNewActivity.class.getName(), opened(advanced, R.id.notifier));
    }

    @Test
    public void protectionAsksForTheAdministratorAndGivesItUp() {
        ActivityController<AdvancedSettingActivity> screen = Robolectric.buildActivity(AdvancedSettingActivity.class).setup();
        SettingItemView item = screen.get().findViewById(R.id.adv_protect);
        assertFalse(item.isChecked());
        click(screen.get(), R.id.adv_protect);
        Intent ask = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        // The requested administrator is the AdvancedProtectionHelper component of this app.
        assertEquals(new ComponentName(app, AdvancedProtectionHelper.class), admin);

        // the user confirms on the system's page, then comes back
        DevicePolicyManager policies = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Makes the component an active admin, as the system would after the user confirms; after
        // resume the item reads it as checked.
        shadowOf(policies).setActiveAdmin(admin);
        screen.pause().resume();
        assertTrue(item.isChecked());

        // Clicking while checked removes the admin directly, with no activity started.
        click(screen.get(), R.id.adv_protect);
        assertFalse(item.isChecked());
        assertFalse(policies.isAdminActive(admin));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void homeGuardSwitchSetsTheGuardUpOrTurnsItOff() {
        ComponentName guard = new ComponentName(app, HomeGuideActivity.class);
        ActivityController<AdvancedSettingActivity> screen = Robolectric.buildActivity(AdvancedSettingActivity.class).setup();
        SettingItemView item = screen.get().findViewById(R.id.item_home_guide);
        // Visible because screenLockOpen is true.
        assertEquals(View.VISIBLE, item.getVisibility());
        assertFalse(item.isChecked());
        click(screen.get(), R.id.item_home_guide);
        // Clicking while off starts CleanDefaultLauncher instead of changing the component.
        assertEquals(CleanDefaultLauncher.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        // Enabling the HomeGuideActivity component makes the item checked after resume.
        app.getPackageManager().setComponentEnabledSetting(guard, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        screen.pause().resume();
        assertTrue(item.isChecked());
        click(screen.get(), R.id.item_home_guide);
        assertFalse(item.isChecked());
        // Clicking while checked disables the component again.
        assertFalse(HomeGuideActivity.isEnabled(app));

        // with the lock off there is nothing to guard
        AppSettings.screenLockOpen = false;
        // A new screen is built after the flag changes; on it the home guard item is GONE.
        Activity again = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.item_home_guide).getVisibility());
    }

    private static String opened(Activity screen, int item) {
        click(screen, item);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity screen, int item) {
        // The click goes to the item_ripple view inside the item, not to the item itself.
        screen.findViewById(item).findViewById(R.id.item_ripple).performClick();
    }
}
