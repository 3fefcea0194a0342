/*
 * Acts as the user at the lock screen through static state. prepare() makes the fixture that
 * start() later uses, so the calls run prepare, then storePassword, then start, then slideUp, tap
 * or draw, and reset at the end. Writing and reading the password both go through runPasswordTask,
 * a LockSettingsTask whose posted result is awaited on the looper: mode 0 clears, 1 stores a
 * number, 2 a pattern and 3 reads. start() keeps the resumed DismissActivity in dismiss for tests
 * that pause it.
 */
package com.dalbenix.screen.lock.screen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.model.database.contract.BreakInContract;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.widget.ScreenLockViewGroup;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.screen.widget.password.LockerNumberPasswordCell;
import com.dalbenix.screen.lock.ui.activity.DismissActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What a user does at the lock screen, for tests: a fresh lock (LockFixture), the password and
 * records of an earlier run stored, then the lock brought up as the program does with the
 * DismissActivity it opens; the slide up, a code tapped or a pattern drawn.
 */
public final class LockScreenUser {
    /** The DismissActivity that the lock opened, resumed. */
    public static ActivityController<DismissActivity> dismiss;
    /**
     * Set by prepare(); start() uses it and cannot run before prepare().
     */
    private static LockFixture fixture;

    private LockScreenUser() {
    }

    /** A fresh lock and password store, before a test stores what an earlier run left. */
    public static void prepare() {
        fixture = new LockFixture();
    }

    /** The lock switched on, the screen off and on, once the stored password is loaded. */
    public static ScreenLockViewGroup start() {
        // settings changed before the lock starts need no refresh of a service not yet running
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Switching the lock on and turning the screen off and on brings the lock window up.
        fixture.lock(true).showLock();
        // The lock is used only once LockSettings has a state, that is, once it has loaded the
        // stored password.
        Loopers.idleUntil(() -> LockSettings.getInstance().getState() != null);
        Intent started;
        // Other activities started before DismissActivity are skipped until its intent is found.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!DismissActivity.class.getName().equals(started.getComponent().getClassName()));
        // setup() takes the activity through create, start and resume, so dismiss holds it
        // resumed.
        dismiss = Robolectric.buildActivity(DismissActivity.class, started).setup();
        return LockHost.getInstance().getView();
    }

    /** Saves the password as SecureSettingActivity does, in an earlier run of the program. */
    public static void storePassword(int mode, String code) {
        // Mode 0 with null clears the password, 1 stores a number code and 2 a pattern, as the
        // tests use them.
        runPasswordTask(mode, code);
    }

    /** The current password as the lock loads it from the store. */
    public static IndexedLabel storedPassword() {
        // Mode 3 with no code asks the task only to read the stored password back.
        return runPasswordTask(3, null);
    }

    /** Runs the password task on its executor and returns what it posted (through onResult). */
    private static IndexedLabel runPasswordTask(int mode, String code) {
        // A one-element array lets the anonymous observer hand its result out of the callback.
        final IndexedLabel[] result = new IndexedLabel[1];
        new LockSettingsTask(mode, code).addObserver(new TaskObserverAdapter() {
            @Override
            public void onResult(Object data) {
                result[0] = (IndexedLabel) data;
            }
        }).execute();
        // Runs the looper until onResult has been called, since the task posts its result back
        // rather than returning it.
        Loopers.idleUntil(() -> result[0] != null);
        return result[0];
    }

    /**
     * Leaves no password, intruder record or setting of these tests behind: the provider keeps its
     * database, and AppSettings its fields, for the whole sandbox.
     */
    public static void reset() {
        // Clearing the password and deleting every intruder record leaves the shared database
        // empty of these tests' data.
        storePassword(0, null);
        AppHelper.getContext().getContentResolver().delete(BreakInContract.BREAK_IN_URI, null, null);
        // AppSettings keeps these as static fields, so each is set back to the value the tests
        // start from.
        AppSettings.breakInOpen = true;
        AppSettings.breakInTimer = 3;
        AppSettings.breakInTotalCount = 0;
        AppSettings.fingerprintEnabled = false;
        AppSettings.vibrationEnabled = false;
        AppSettings.notraceKeyboard = false;
    }

    /** The slide up on the theme's lock view, past its threshold, which asks to unlock. */
    public static void slideUp() {
        // A 300 px slide from the middle of the theme view, past the threshold that asks to
        // unlock.
        LockFixture.slideUp(300);
    }

    /** Taps the digits on the number pad under root, by the digit each key shows. */
    public static void tap(View root, String digits) {
        // Each digit is looked up across all ten keys by the value the key shows rather than by
        // its id, so "1234" taps the keys showing 1, 2, 3 and 4 wherever they sit. A character
        // that is not a digit matches no key and taps nothing.
        for (char c : digits.toCharArray()) {
            for (int id : NUMBER_KEYS) {
                LockerNumberPasswordCell key = root.findViewById(id);
                if (key.getValue() == c - '0') {
                    // The tap goes on the key's background child, which is the view that handles
                    // clicks.
                    key.findViewById(R.id.locker_pwd_number_bg).performClick();
                    break;
                }
            }
        }
    }

    /** Draws a pattern through the given points (1 to 9) of the grid with one finger. */
    public static void draw(View grid, String points) {
        long t = SystemClock.uptimeMillis();
        Rect r = new Rect();
        // Point p is GRID_POINTS[p - 1]; the finger goes down at the centre of the first point's
        // hit rectangle.
        grid.findViewById(GRID_POINTS[points.charAt(0) - '1']).getHitRect(r);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        // The moves visit every point, the first one included, so "14789" passes through graphic1,
        // graphic4, graphic7, graphic8 and graphic9.
        for (char c : points.toCharArray()) {
            grid.findViewById(GRID_POINTS[c - '1']).getHitRect(r);
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r.exactCenterX(), r.exactCenterY(), 0));
        }
        // The finger lifts where the last move ended, at the centre of the last point.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    /**
     * The key ids in order of their digit in the id name; tap() scans all of them and matches on
     * each key's value.
     */
    public static final int[] NUMBER_KEYS = { R.id.number0, R.id.number1, R.id.number2, R.id.number3,
            R.id.number4, R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9 };

    /**
     * Point n of the pattern grid is at index n - 1.
     */
    private static final int[] GRID_POINTS = { R.id.graphic1, R.id.graphic2, R.id.graphic3, R.id.graphic4,
            R.id.graphic5, R.id.graphic6, R.id.graphic7, R.id.graphic8, R.id.graphic9 };
}
