/*
 * Checks what the built-in theme sends the lock besides unlocking. A brightness change is applied
 * both to the lock window's layout params and to the DismissActivity window, and a weather refresh
 * starts the UI service with action_refresh_weather. Without the write-settings permission, a
 * brightness change opens a single ConfirmDialog instead and leaves the brightness alone; its OK
 * button unlocks into the system page that grants the permission.
 */
package com.dalbenix.screen.lock.screen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;

import com.dalbenix.screen.lock.core.dialog.ConfirmDialog;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.ui.activity.DismissActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the built-in theme sends the lock besides unlocking: brightness, a weather refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeEventsTest {

    private static float brightness() {
        // Reads the lock window's own layout params from LockHost, so it shows what the window was
        // given.
        return ((WindowManager.LayoutParams) LockHost.getInstance().getView().getLayoutParams()).screenBrightness;
    }

    @Test
    public void brightnessAndWeatherRefreshFromTheTheme() {
        LockFixture f = new LockFixture().lock(true).showLock();
        // showLock started DismissActivity; building it from that intent gives the activity whose
        // window must follow the brightness too.
        DismissActivity dismiss = Robolectric.buildActivity(DismissActivity.class,
                shadowOf(f.app).getNextStartedActivity()).create().get();
        LockBroadcasts.sendBrightnessChange(f.app, 0.3f);
        LockFixture.idle();
        assertEquals(0.3f, brightness(), 0.001f);
        assertEquals(0.3f, dismiss.getWindow().getAttributes().screenBrightness, 0.001f);

        // Cleared so runUiService sees the service the refresh started.
        shadowOf(f.app).clearStartedServices();
        LockBroadcasts.sendWeatherRefresh(f.app);
        LockFixture.idle();
        assertEquals("action_refresh_weather", f.runUiService().getAction());
    }

    @Test
    public void brightnessWithoutWriteSettingsAsksForIt() {
        LockFixture f = new LockFixture().lock(true).showLock();
        AppOpsManager appOps = (AppOpsManager) f.app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies the write-settings op to this app's uid.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                f.app.getPackageName(), AppOpsManager.MODE_ERRORED);
        LockBroadcasts.sendBrightnessChange(f.app, 0.3f);
        LockFixture.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
        // BRIGHTNESS_OVERRIDE_NONE is the window default, so the refused 0.3 was not applied.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(), 0.001f);
        LockBroadcasts.sendBrightnessChange(f.app, 0.5f);
        LockFixture.idle();
        // A second request while the dialog shows opens no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // OK unlocks into the system page that grants the permission.
        shadowOf(f.app).clearNextStartedActivities();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LockFixture.idle();
        assertFalse(f.lockShown());
        Intent opened = shadowOf(f.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
    }
}
