/*
 * Brings up the lock for a test and drives it. The constructor clears the lock singletons, reopens
 * the password store and sets the sound and display settings. lock() then starts the core service,
 * and screen() sends a screen broadcast and runs the LockerUiService start it causes. Calls go in
 * that order: constructor, lock(true), then screen() or showLock(). One LockerUiService controller
 * is created on the first start and kept for the rest. windows() and lockShown() read the shadow
 * window manager, and drag() and slideUp() send a finger's touch events.
 */
package com.dalbenix.screen.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.model.AlarmPlayer;
import com.dalbenix.screen.lock.model.camera.BreakInManager;
import com.dalbenix.screen.lock.model.database.ScreenContentProvider;
import com.dalbenix.screen.lock.screen.broadcast.MessageHandleHelper;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.controller.ScreenStateManager;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.theme.base.weather.WeatherManager;
import com.dalbenix.screen.lock.theme.main.widget.RootView;
import com.dalbenix.screen.lock.ui.activity.DismissActivity;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;
import com.dalbenix.screen.lock.ui.service.LockerUiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Brings the lock up the way the program does: the lock switched on through AppSettings starts
 * LockerCoreService, whose receiver hands the screen going off and on to LockerUiService. The
 * lock's singletons outlive a test in Robolectric's sandbox, so each fixture starts them anew on
 * its own Application, and the settings the lock reads start from their first-run values, with no
 * password.
 */
public final class LockFixture {
    /**
     * The sandbox's Application, shared by all fixtures in a test.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until runUiService() sees the first LockerUiService start; later starts reuse it.
     */
    public ServiceController<LockerUiService> ui;

    public LockFixture() {
        // Classes whose static instance field is cleared, so getInstance() builds each of them
        // again on this test's Application.
        for (Class<?> c : new Class<?>[] { LockHost.class, MessageHandleHelper.class, LockSettings.class,
                ScreenStateManager.class, ThemeManager.class, AlarmPlayer.class, BreakInManager.class,
                WeatherManager.class }) {
            try {
                // Each listed class must declare a field named instance; if one does not, the
                // reflective error is rethrown and the test fails in the constructor.
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The password store's database (a static helper) outlives the test as well.
        ReflectionHelpers.setStaticField(ScreenContentProvider.class, "helper", null);
        // opened again at once on this test's Application: the provider's own calls use the field
        ScreenContentProvider.query(ScreenContentProvider.CONTENT_URI, "select 1", null).close();
        // Clears the DismissActivity that an earlier test may have left as current.
        DismissActivity.currentInstance = null;
        // The provider's database outlives a test too: no password is left from another one.
        LockScreenUser.storePassword(0, null);
        // Starts from the lock's first-run values with no unlock animation, status bar, weather,
        // sounds or vibration, so nothing here depends on an earlier test.
        AppSettings.update("unlock_screen_anim_type", 0);
        AppSettings.update("settings_is_enable_status_bar", false);
        AppSettings.update("settings_is_open_weather", false);
        AppSettings.update("settings_lock_sound", 0);
        AppSettings.update("settings_unlock_sound", 0);
        AppSettings.update("settings_is_lock_vibration", false);
        AppSettings.update("settings_is_unlock_vibration", false);
        // These updates can queue service starts; emptying the queue means lock() sees only the
        // start it causes.
        shadowOf(app).clearStartedServices();
    }

    /** Switches the lock on or off as the home screen does, and runs the core service it starts. */
    public LockFixture lock(boolean on) {
        // Changing this setting makes the program start LockerCoreService, and the assertion below
        // fails if the next queued start is anything else.
        AppSettings.update("is_open_screen_lock", on);
        Intent core = shadowOf(app).getNextStartedService();
        assertEquals(LockerCoreService.class.getName(), core.getComponent().getClassName());
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, which registers the
        // screen receiver.
        Robolectric.buildService(LockerCoreService.class, core).create().startCommand(0, 1);
        return this;
    }

    /** Sends the screen broadcast and runs the LockerUiService start it leads to; null when none. */
    public Intent screen(String action) {
        app.sendBroadcast(new Intent(action));
        // The broadcast reaches the receiver only when the main looper runs.
        idle();
        return runUiService();
    }

    /** Screen off then on: the lock shown and live. */
    public LockFixture showLock() {
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        return this;
    }

    /** Runs the next LockerUiService start the program asked for, in the one service instance. */
    public Intent runUiService() {
        // Each call takes one start off the queue, so a start is never run twice.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return null;
        }
        assertEquals(LockerUiService.class.getName(), intent.getComponent().getClassName());
        // Creates the service only on the first start, as Android keeps one running instance, and
        // later intents go to that instance.
        if (ui == null) {
            ui = Robolectric.buildService(LockerUiService.class, intent).create();
        }
        // withIntent hands this start's intent to onStartCommand.
        ui.withIntent(intent).startCommand(0, 1);
        idle();
        return intent;
    }

    /** Runs every LockerUiService start the program asked for, until none is left. */
    public void runUiServices() {
        idle();
        // Each run can queue further starts, so the loop goes on until the queue is empty.
        while (runUiService() != null) {
            idle();
        }
    }

    /** Whether the program started a service with this action; drops the starts up to it. */
    public static boolean startedService(String action) {
        // Takes starts off the queue until one has the action; the ones before it are dropped, the
        // ones after stay queued, and an empty queue gives false.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        // Runs the tasks already due on the main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    public boolean lockShown() {
        // The lock is shown when the LockHost view is among the views added to the window manager.
        return windows().contains(LockHost.getInstance().getView());
    }

    /** The built-in theme's view inside the lock. */
    public static RootView root() {
        // The theme's RootView is taken to be the first child of the drag layer; the cast fails if
        // another view is there.
        ViewGroup layer = LockHost.getInstance().getView().findViewById(R.id.drag_layer);
        return (RootView) layer.getChildAt(0);
    }

    /** An app on the phone: its launcher activity, also answering the given filter. */
    public void installApp(String pkg, IntentFilter filter) throws Exception {
        // The launcher activity is the package name plus ".Main", so "com.x" gives "com.x.Main".
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        // Implicit activity intents resolve only to filters with the default category, so it is
        // added; the caller's filter object is changed as well.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** A finger put down at (x, y), moved by (dx, dy) in ten steps over 200 ms, and lifted. */
    public static void drag(View target, float x, float y, float dx, float dy) {
        // All events share t as their down time, and each one's event time is set from it, so the
        // gesture reads as 220 ms long whatever the clock does.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the distance 20 ms after the last; with dy = -300 the
            // finger is 30 px higher at each step and 300 px higher at t + 200.
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Idling lets the view run what the gesture posted, such as the release handling, before
        // the caller checks.
        idle();
    }

    /** Slides the lock's content up by the given distance from its middle. */
    public static void slideUp(float distance) {
        RootView root = root();
        // Starts at the view's centre and moves straight up, with no horizontal part.
        drag(root, root.getWidth() / 2f, root.getHeight() / 2f, 0, -distance);
    }
}
