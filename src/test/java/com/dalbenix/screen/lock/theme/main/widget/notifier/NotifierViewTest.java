/*
 * Drives the lock screen's notifier list end to end under Robolectric. Each test seeds the call
 * log, message and contact tables through the content resolver and picks which sources the
 * notifier reads through AppSettings. It then shows the lock with LockFixture and idles the
 * loopers until the expected row appears or goes. A row is found by laying the DragSortListView
 * out in a fixed 320x470 box and matching each child's title text. setUp installs the three
 * TableProvider authorities and grants the read permissions before any test inserts rows. Battery
 * state goes in as sticky broadcasts and is read back from the tips' two text views.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.TableProvider;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.theme.main.widget.RootView;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.PhoneItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.SmsItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.list.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The lock screen's notices: missed calls and unread messages from the phone's call log and
 * messages, the battery in the tips, and what a tap or a slide does.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifierViewTest {
    /**
     * Milliseconds; the "ago" arguments are multiples of it and are subtracted from the current
     * time to date each row.
     */
    private static final long MINUTE = 60000;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted in setUp, so every test can already read the call log, messages and contacts
        // when the lock first shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS);
        TableProvider.install(CallLog.AUTHORITY);
        TableProvider.install("sms");
        TableProvider.install(ContactsContract.AUTHORITY);
        // Screen waking is off by default; only newCallLightsTheScreenWhenAsked turns it on, so
        // the other tests start with no wake lock from it.
        AppSettings.update("settings_notifier_new_and_screen_on", false);
    }

    @Test
    public void missedCallsAndMessagesShowWithNameCountAndTime() {
        // Two missed calls from one number, 30 and 5 minutes old, must merge into one row with
        // count 2 and the newer call's time ("5 minutes ago").
        missedCall("5551234", "Anna", 30 * MINUTE);
        missedCall("5551234", "Anna", 5 * MINUTE);
        message("5550001", "hi", 2 * MINUTE);
        // With a contact for the message's number, the row is titled "Ben"; without one, as in the
        // other tests, the title is the bare number.
        contact("5550001", "Ben");
        AppSettings.update("settings_notifier_info", "{\"phone\":true,\"sms\":true}");
        new LockFixture().lock(true).showLock();

        View call = waitForRow("Anna");
        assertEquals("2 " + app.getString(R.string.notifier_phone_label), text(call, R.id.notifier_item_subtitle));
        assertEquals("2", text(call, R.id.notifier_item_count));
        assertEquals("5 minutes ago", text(call, R.id.notifier_item_time));
        View sms = waitForRow("Ben");
        assertEquals("1", text(sms, R.id.notifier_item_count));
        // newest first, under the two tutorial rows
        assertTrue(list().getItemAtPosition(2) instanceof SmsItem);
        // The message (2 minutes old) is newer than the latest call (5 minutes old), so it sits at
        // position 2 and the call row at position 3.
        assertTrue(list().getItemAtPosition(3) instanceof PhoneItem);
    }

    @Test
    public void switchedOffSourceIsNotObservedAndItsNoticesGo() {
        missedCall("5551234", "Anna", MINUTE);
        message("5550001", "hi", MINUTE);
        AppSettings.update("settings_notifier_info", "{\"phone\":true,\"sms\":false}");
        LockFixture lock = new LockFixture().lock(true).showLock();
        waitForRow("Anna");
        // Six seconds of looper time give a message row every chance to appear before the test
        // asserts that it did not.
        Loopers.idleFor(6000);
        assertEquals(null, row("5550001"));

        // switched off in the settings while the lock stays
        AppSettings.update("settings_notifier_info", "{\"phone\":false,\"sms\":false}");
        // The setting changes while the lock stays shown; runUiService is called after the update,
        // and the call row must then go away.
        lock.runUiService();
        Loopers.idleUntil(() -> row("Anna") == null);
    }

    @Test
    public void aCallReadThenMissedAgainComesBackBesideTheOtherNotices() {
        missedCall("5551234", "Anna", MINUTE);
        message("5550001", "hi", MINUTE);
        AppSettings.update("settings_notifier_info", "{\"phone\":true,\"sms\":true}");
        new LockFixture().lock(true).showLock();
        waitForRow("Anna");
        waitForRow("5550001");
        ContentValues read = new ContentValues();
        read.put(CallLog.Calls.NEW, 0);
        // A null selection clears the new flag on every call in the log, so the only call row must
        // disappear.
        app.getContentResolver().update(CallLog.Calls.CONTENT_URI, read, null, null);
        Loopers.idleUntil(() -> row("Anna") == null);

        // A fresh missed call from the same number, dated now, must bring the row back.
        missedCall("5551234", "Anna", 0);
        waitForRow("Anna");
        // the two tutorial rows and the message stay
        assertEquals(4, list().getCount());
    }

    @Test
    public void newCallLightsTheScreenWhenAsked() {
        AppSettings.update("settings_notifier_info", "{\"phone\":true}");
        AppSettings.update("settings_notifier_new_and_screen_on", true);
        new LockFixture().lock(true).showLock();
        missedCall("5551234", "Anna", 0);
        // The wake lock must already be held 100 ms after the insert, before the row is waited
        // for.
        Loopers.idleFor(100);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        waitForRow("Anna");
    }

    @Test
    public void tappingACallUnlocksAndDials() {
        missedCall("5551234", "Anna", MINUTE);
        AppSettings.update("settings_notifier_info", "{\"phone\":true}");
        new LockFixture().lock(true).showLock();
        View row = waitForRow("Anna");
        // Emptied first so that the next started activity can only be the one the tap starts.
        shadowOf(app).clearNextStartedActivities();
        // Position 2 is the first row below the two tutorial rows; the id passed is 2 as well.
        list().performItemClick(row, 2, 2);
        Loopers.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5551234"), dial.getData());
        // Besides dialing, the tap clears the new flag on the missed calls.
        Loopers.idleUntil(() -> count(CallLog.Calls.CONTENT_URI, "new=1") == 0);
    }

    @Test
    public void slidingAMessageAwayRemovesItAndMarksItRead() {
        message("5550001", "hi", MINUTE);
        AppSettings.update("settings_notifier_info", "{\"sms\":true}");
        new LockFixture().lock(true).showLock();
        View row = waitForRow("5550001");
        shadowOf(app).clearNextStartedActivities();
        // slid on the lock as a finger does, so the page behind could take the slide
        list().requestLayout();
        // Lets the requested layout run, so the row's position below is current.
        LockFixture.idle();
        RootView root = LockFixture.root();
        Rect inRoot = new Rect();
        row.getDrawingRect(inRoot);
        // Turns the row's own rectangle into the root's coordinates, so the drag starts on the row
        // as the root sees it.
        root.offsetDescendantRectToMyCoords(row, inRoot);
        LockFixture.drag(root, 10, inRoot.top + 10, 240, 0); // the row's visible top, below the tutorials
        Loopers.idleUntil(() -> row("5550001") == null);
        // Sliding the message away also marks it read in the message table.
        Loopers.idleUntil(() -> count(Uri.parse("content://sms"), "read=0") == 0);
        // Unlike a tap, the slide starts no activity.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void batteryStateShowsInTheTips() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 40);
        new LockFixture().lock(true).showLock();
        // Charging at level 40 shows the charging text followed by " 40%".
        assertTrue(tips().contains(app.getString(R.string.lock_screen_battery_charging) + " 40%"));
        battery(BatteryManager.BATTERY_STATUS_FULL, 100);
        Loopers.idleFor(100);
        assertTrue(tips().contains(app.getString(R.string.lock_screen_battery_full)));
    }

    private void battery(int status, int level) {
        // Sent sticky, so a receiver that registers later still gets the last state. With a scale
        // of 100, the level is the percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void missedCall(String number, String name, long ago) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis() - ago);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        // NEW=1 and IS_READ=0 together make the call count as an unseen missed call.
        call.put(CallLog.Calls.NEW, 1);
        call.put(CallLog.Calls.IS_READ, 0);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    private void message(String address, String body, long ago) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        sms.put("date", System.currentTimeMillis() - ago);
        sms.put("read", 0);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
    }

    private void contact(String number, String name) {
        ContentValues contact = new ContentValues();
        contact.put("number", number);
        contact.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contact);
    }

    private int count(Uri uri, String selection) {
        // The cursor is closed by try-with-resources; the result is the number of rows that match
        // the selection.
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    private DragSortListView list() {
        // The list is the NotifierView's first child.
        return (DragSortListView) ((NotifierView) LockHost.getInstance().getView().findViewById(R.id.notifier_view))
                .getChildAt(0);
    }

    /** The texts of the tips' two views (Robolectric's ViewAnimator loses which one shows). */
    private String tips() {
        ViewGroup tips = (ViewGroup) LockHost.getInstance().getView().findViewById(R.id.view_tips);
        // Both texts are joined with "|", so contains() succeeds whichever of the two views holds
        // the tip.
        return ((TextView) tips.getChildAt(0)).getText() + "|" + ((TextView) tips.getChildAt(1)).getText();
    }

    /**
     * Each call measures and lays out the list at 320x470, so only the rows that fit in that
     * height exist as children. Returns null when no child has the title.
     */
    private View row(String title) {
        DragSortListView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.notifier_item_title))) {
                return row;
            }
        }
        return null;
    }

    private View waitForRow(String title) {
        // Looks the row up again after waiting, because each call to row() lays the list out anew.
        Loopers.idleUntil(() -> row(title) != null);
        return row(title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
