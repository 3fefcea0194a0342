package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.settings.Settings2;
import com.dalbenix.screen.lock.ui.dialog.AppLockTipDialog;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;
import com.dalbenix.screen.lock.ui.service.LockerUiService;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 3, job 2: the home screen's items with their stored states, where each opens, and the
 * switches reaching their services.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings2.update("is_open_screen_lock", false);
        Settings2.update("settings_is_enable_status_bar", false);
        shadowOf(app).clearStartedServices();
    }

    static void click(SettingItemView item) {
        item.findViewById(R.id.item_ripple).performClick();
    }

    private static String tip(MainActivity main) {
        return ((TextView) main.findViewById(R.id.setting_password_lock).findViewById(R.id.switch_text)).getText().toString();
    }

    private static Intent opened(MainActivity main, int item) {
        click((SettingItemView) main.findViewById(item));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void itemsShowStoredStatesAndOpenTheirScreens() {
        Settings2.update("settings_is_enable_status_bar", true);
        LockSettings.getInstance().setState(new IndexedLabel(1, "1234"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(((SettingItemView) main.findViewById(R.id.setting_start_lock)).isChecked());
        assertTrue(((SettingItemView) main.findViewById(R.id.setting_enable_status_bar)).isChecked());
        assertEquals(app.getString(R.string.secure_number_password_tips), tip(main));

        Intent check = opened(main, R.id.setting_password_lock);
        assertEquals(SecureSettingActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("data_type_number_check", check.getStringExtra("data_type"));
        LockSettings.getInstance().setState(new IndexedLabel(2, "0124"));
        assertEquals("data_type_graphic_check", opened(main, R.id.setting_password_lock).getStringExtra("data_type"));
        LockSettings.getInstance().setState(new IndexedLabel(0, null));
        assertEquals(SecureActivity.class.getName(), opened(main, R.id.setting_password_lock).getComponent().getClassName());
        assertEquals(UnlockShowActivity.class.getName(), opened(main, R.id.setting_unlock).getComponent().getClassName());
        assertEquals(AdvancedSettingActivity.class.getName(), opened(main, R.id.setting_advanced).getComponent().getClassName());

        click((SettingItemView) main.findViewById(R.id.setting_close_system_lock));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void passwordTipLoadsWhenTheStateIsNotKnownYet() {
        LockSettings.getInstance().setState(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing stored: the no-password tip once the state has loaded.
        Loopers.idleUntil(() -> LockSettings.getInstance().getState() != null);
        Loopers.idleFor(600);
        assertEquals(app.getString(R.string.secure_no_password_tips), tip(main));
    }

    @Test
    public void switchesReachTheirServices() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click((SettingItemView) main.findViewById(R.id.setting_start_lock));
        assertTrue(Settings2.screenLockOpen);
        Intent core = shadowOf(app).getNextStartedService();
        assertEquals(LockerCoreService.class.getName(), core.getComponent().getClassName());
        assertEquals("action_refresh_settings", core.getAction());
        assertEquals("is_open_screen_lock", core.getStringExtra("data"));

        click((SettingItemView) main.findViewById(R.id.setting_enable_status_bar));
        assertTrue(Settings2.statusBarEnabled);
        assertEquals(LockerUiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockWithoutOverlayPermissionOpensTheGuideFirst() {
        ShadowSettings.setCanDrawOverlays(false);
        // Stored on, but no permission: the tip dialog leads to the overlay settings page.
        Settings2.update("is_open_screen_lock", true);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AppLockTipDialog && tip.isShowing());
        tip.findViewById(R.id.rv_blue).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(first).getNextStartedActivity().getAction());
        tip.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // Stored off: turning it on opens the overlay page and leaves the switch off.
        Settings2.update("is_open_screen_lock", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SettingItemView lock = main.findViewById(R.id.setting_start_lock);
        click(lock);
        assertFalse(lock.isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());

        // Granted in the settings page: the guide brings the home screen back, and the switch turns on.
        ShadowSettings.setCanDrawOverlays(true);
        Loopers.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertTrue(lock.isChecked());
        assertTrue(Settings2.screenLockOpen);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(app.getString(R.string.quit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
