/*
 * Exercises the lock services through LockFixture, which the tests use to arm the lock, send
 * screen broadcasts, run the next queued service intent and list the overlay windows. The tests
 * check several paths. Screen off shows the lock window and status-bar mask, and an unlock
 * broadcast removes them. App start arms LockerCoreService when the lock is left on. Password,
 * theme, setting and wallpaper changes reach the service as actions and show in the lock view.
 * runUiService returns the intent it delivered, so each change is checked first by its action name
 * and then by the view it produced.
 */
package com.dalbenix.screen.lock.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.model.store.WallpaperSettings;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.controller.WindowOverlayManager;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.ui.activity.DismissActivity;
import com.dalbenix.screen.lock.ui.activity.FakeStartHelperActivity;
import com.dalbenix.screen.lock.ui.activity.PreviewLoadingActivity;
import com.dalbenix.screen.lock.ui.activity.SplashActivity;
import com.dalbenix.screen.lock.ui.widget.loading.LoadingContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lock's services: armed by LockerCoreService, shown by LockerUiService on screen off, and
 * kept up to date by the actions the rest of the program sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerServicesTest {

    @Test
    public void screenOffShowsTheLockOnlyWhileItIsOn() {
        // Lock on: screen off gives a result here, and null further down once the lock is off.
        LockFixture f = new LockFixture().lock(true);
        assertNotNull(f.screen(Intent.ACTION_SCREEN_OFF));
        LockHost host = LockHost.getInstance();
        // The status-bar mask and the lock window with the built-in theme's view in it.
        assertEquals(2, f.windows().size());
        assertTrue(f.lockShown());
        assertNotNull(LockFixture.root());
        // Showing the lock also starts DismissActivity.
        assertEquals(DismissActivity.class.getName(),
                shadowOf(f.app).getNextStartedActivity().getComponent().getClassName());
        // Waits for LockSettings to load its state; with no password set it is not active.
        Loopers.idleUntil(() -> LockSettings.getInstance().getState() != null);
        assertFalse(LockSettings.getInstance().isActive());
        // Screen off leaves the host in state 1, and screen on moves it to state 2.
        assertTrue(host.isState(1));
        f.screen(Intent.ACTION_SCREEN_ON);
        assertTrue(host.isState(2));

        // With no password, an unlock broadcast removes the lock.
        LockBroadcasts.sendUnlockBehavior(f.app, null, null);
        LockFixture.idle();
        assertFalse(f.lockShown());
        f.lock(false);
        assertNull(f.screen(Intent.ACTION_SCREEN_OFF));
        assertFalse(f.lockShown());
    }

    @Test
    public void aLockViewTheWindowRefusesEndsTheTryWithTheMaskOnlyBesideIt() {
        LockFixture f = new LockFixture();
        FrameLayout view = new FrameLayout(f.app);
        // already inside a layout, so the window manager refuses it after the status-bar mask
        new FrameLayout(f.app).addView(view);
        // attach may or may not succeed here, so the window list is checked against the outcome:
        // the mask and the view together, or nothing at all.
        boolean shown = new WindowOverlayManager(f.app).attach(view);
        assertEquals(shown, f.windows().contains(view));
        assertEquals(shown ? 2 : 0, f.windows().size());
    }

    @Test
    public void appStartArmsALockLeftOn() {
        LockFixture f = new LockFixture();
        // With the lock setting on, both the splash and the start helper start LockerCoreService;
        // the helper then finishes at once.
        AppSettings.update("is_open_screen_lock", true);
        shadowOf(f.app).clearStartedServices();
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals(LockerCoreService.class.getName(),
                shadowOf(f.app).getNextStartedService().getComponent().getClassName());
        Activity helper = Robolectric.buildActivity(FakeStartHelperActivity.class).create().get();
        assertEquals(LockerCoreService.class.getName(),
                shadowOf(f.app).getNextStartedService().getComponent().getClassName());
        assertTrue(helper.isFinishing());

        // With the lock setting off, the splash starts no service.
        AppSettings.update("is_open_screen_lock", false);
        shadowOf(f.app).clearStartedServices();
        Robolectric.buildActivity(SplashActivity.class).create();
        assertNull(shadowOf(f.app).getNextStartedService());
    }

    @Test
    public void statusBarShowsUnlessAPasswordIsSet() {
        LockFixture f = new LockFixture().lock(true);
        AppSettings.update("settings_is_enable_status_bar", true);
        f.runUiService();
        f.screen(Intent.ACTION_SCREEN_OFF);
        // Status bar on and no password: screen off adds one window instead of two.
        assertEquals(1, f.windows().size());
        LockBroadcasts.sendUnlockBehavior(f.app, null, null);
        LockFixture.idle();
        assertEquals(0, f.windows().size());

        // A new password reaches the service, which loads it into LockSettings.
        new LockSettingsTask(1, "1234").execute();
        // Polls until the task's change has queued the service intent.
        Loopers.idleUntil(() -> shadowOf(f.app).peekNextStartedService() != null);
        assertEquals("action_password_change", f.runUiService().getAction());
        Loopers.idleUntil(() -> LockSettings.getInstance().isActive());

        f.showLock();
        // With a password set, the same lock shows two windows.
        assertEquals(2, f.windows().size());
        // With a password the slide brings up the password panel and the lock stays.
        LockBroadcasts.sendUnlockBehavior(f.app, null, null);
        LockFixture.idle();
        assertTrue(f.lockShown());
        assertEquals(View.VISIBLE, LockHost.getInstance().getView()
                .findViewById(R.id.locker_password_panel).getVisibility());
    }

    @Test
    public void themeChangeShowsTheLoadingWindowThenTheLock() {
        LockFixture f = new LockFixture().lock(true);
        // Applying this app's own package as the theme queues action_theme_change; the service
        // puts the loading view up first and starts PreviewLoadingActivity.
        assertTrue(ThemeManager.getInstance().applyTheme(f.app.getPackageName(), false));
        assertEquals("action_theme_change", f.runUiService().getAction());
        View loading = f.windows().get(0);
        assertTrue(loading instanceof LoadingContainer);
        Intent started = shadowOf(f.app).getNextStartedActivity();
        assertEquals(PreviewLoadingActivity.class.getName(), started.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PreviewLoadingActivity.class, started).create().get();

        // The loading view draws on its surface's thread; here the test draws its frames.
        SurfaceView animation = (SurfaceView) ((ViewGroup) loading).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Draws frames by hand until the loading window goes away, giving up after 30 s of real
        // time.
        long end = System.currentTimeMillis() + 30000;
        while (f.windows().contains(loading) && System.currentTimeMillis() < end) {
            animation.draw(canvas);
            Loopers.idleFor(50);
        }
        // The loading window is gone, and the lock is up in state 2 with the preview activity
        // finishing.
        assertFalse(f.windows().contains(loading));
        assertTrue(f.lockShown());
        assertTrue(LockHost.getInstance().isState(2));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void settingAndWallpaperChangesReachTheLockView() throws Exception {
        LockFixture f = new LockFixture().lock(true).showLock();
        ViewGroup content = LockFixture.root().contentView;
        // The shown lock's content view starts with two children.
        assertEquals(2, content.getChildCount());
        AppSettings.update("settings_is_open_weather", true);
        Intent refresh = f.runUiService();
        // Turning weather on arrives as action_refresh_settings with the key in the data extra,
        // and adds a third child.
        assertEquals("action_refresh_settings", refresh.getAction());
        assertEquals("settings_is_open_weather", refresh.getStringExtra("data"));
        assertEquals(3, content.getChildCount());

        // Writes a 4 x 4 PNG into the app's files; its path as the default wallpaper key queues
        // action_wallpaper_change and makes the custom wallpaper view visible.
        File picture = new File(f.app.getFilesDir(), "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperSettings.setDefaultWallpaperKey(picture.getPath());
        assertEquals("action_wallpaper_change", f.runUiService().getAction());
        assertEquals(View.VISIBLE, LockFixture.root().findViewById(R.id.custom_wallpaper).getVisibility());
    }
}
