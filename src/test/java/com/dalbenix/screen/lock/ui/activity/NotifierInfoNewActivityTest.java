/*
 * Robolectric tests for the notification-source screen, which lists a phone row and an SMS row.
 * Each test starts from an empty stored source map, clicks a row, answers the permission
 * explanation dialog and feeds a permission result back into the activity. The stored JSON, the
 * row's checked state and the refresh service started afterwards show what the activity did. The
 * helpers re-measure and re-lay out the list on every call so that rows exist and show the
 * adapter's current state.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.service.LockerUiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The notice settings: each source asks for its permissions first and is stored in the
 * settings_notifier_info JSON; the screen-on switch.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifierInfoNewActivityTest {
    /**
     * The Robolectric application, used for string lookups, permission grants and reading the
     * services started by the screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private NotifierInfoNewActivity open() {
        // Resetting the stored map to "{}" makes every test start with both sources off, whatever
        // an earlier test stored.
        AppSettings.update("settings_notifier_info", "{}");
        NotifierInfoNewActivity activity = Robolectric.buildActivity(NotifierInfoNewActivity.class,
                new Intent(app, NotifierInfoNewActivity.class)).setup().get();
        // The wait ends only once layout has produced both rows, so row(activity, 1) is valid
        // afterwards.
        Loopers.idleUntil(() -> list(activity).getChildCount() == 2);
        return activity;
    }

    @Test
    public void phoneSourceAsksForTheCallLogAndIsStored() {
        NotifierInfoNewActivity activity = open();
        assertEquals(app.getString(R.string.notifier_phone_item), row(activity, 0).getText().toString());
        assertEquals(app.getString(R.string.notifier_sms_item), row(activity, 1).getText().toString());

        click(activity, 0);
        // The phone source uses request code 100. The SMS test expects 200, so the code tells the
        // activity which source the result is for.
        String[] asked = confirmPermissionDialog(activity, R.string.need_phone_permission, 100);
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, asked);
        // Granting on the shadow application before the callback means the permission is also held
        // for the second click below.
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(row(activity, 0).isChecked());
        // Only the switched source appears as a key. An untouched source is absent from the map
        // rather than stored as false.
        assertEquals("{\"phone\":true}", AppSettings.notifierInfo);

        // with the permission the source switches at once, and the lock service hears of it
        shadowOf(app).clearStartedServices();
        click(activity, 0);
        assertEquals("{\"phone\":false}", AppSettings.notifierInfo);
        // Because started services were cleared just before, the next started service is the
        // refresh caused by this click.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(LockerUiService.class.getName(), refresh.getComponent().getClassName());
        assertEquals("settings_notifier_info", refresh.getStringExtra("data"));

        // findViewById returns the first item_ripple in the layout, which belongs to the screen-on
        // switch row.
        activity.findViewById(R.id.item_ripple).performClick();
        assertTrue(AppSettings.notifyOnNewAndScreenOn);
    }

    @Test
    public void refusedPermissionLeavesTheSourceOff() {
        // READ_CONTACTS is already held, so the SMS request asks only for READ_SMS.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        NotifierInfoNewActivity activity = open();
        click(activity, 1);
        String[] asked = confirmPermissionDialog(activity, R.string.need_sms_permission, 200);
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS}, asked);
        // Nothing is granted on the shadow application here, so the denial matches the real
        // permission state.
        activity.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(row(activity, 1).isChecked());
        // A refused source leaves the stored map at "{}" rather than writing false.
        assertEquals("{}", AppSettings.notifierInfo);
    }

    /**
     * A ListView creates its child rows only during layout. A 320 by 480 layout is run on every
     * call so that getChildAt finds rows that reflect the adapter's current data.
     */
    private static ListView list(NotifierInfoNewActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        return list;
    }

    private static CheckedTextView row(NotifierInfoNewActivity activity, int position) {
        // The row's checked state shows whether the source is on.
        return (CheckedTextView) list(activity).getChildAt(position).findViewById(R.id.text);
    }

    private static void click(NotifierInfoNewActivity activity, int position) {
        ListView list = list(activity);
        // The position is also passed as the item id, so the adapter is assumed to use positions
        // as ids.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Checks the dialog's message, taps its button and returns the permissions then asked for. */
    private static String[] confirmPermissionDialog(NotifierInfoNewActivity activity, int message, int requestCode) {
        // This fails with a ClassCastException if the latest dialog is not a support-library
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request may be posted after the button click, so queued work is run before the last
        // request is read.
        Loopers.idleFor(50);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        return request.requestedPermissions;
    }
}
