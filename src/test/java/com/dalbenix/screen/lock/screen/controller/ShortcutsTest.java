/*
 * Checks that requests from the theme to open something remove the lock and start the target. Each
 * check shows the lock, clears the recorded started activities, acts (a broadcast or a drag),
 * idles and reads the next started activity, so it sees only what its own action started.
 * LockFixture installs apps with intent filters so that each action has a handler to resolve to.
 * The field f is shared by the helpers and set at the start of each test.
 */
package com.dalbenix.screen.lock.screen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Shortcuts from the lock: the theme asks to unlock into an app, an intent or one of the
 * program's pages, and the lock goes before it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {
    /**
     * Set by each test before unlock or dragIcon use it.
     */
    private LockFixture f;

    @Test
    public void draggingThePhoneOrCameraIconOpensThatApp() throws Exception {
        f = new LockFixture().lock(true);
        f.installApp("com.example.dialer", new IntentFilter(Intent.ACTION_DIAL));
        f.installApp("com.example.camera", new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));

        // A short drag puts the icon back and keeps the lock.
        dragIcon(true, 50);
        assertTrue(f.lockShown());
        assertNull(shadowOf(f.app).getNextStartedActivity());

        // 250 is past the distance that opens the app, while 50 above fell short.
        dragIcon(true, 250);
        assertFalse(f.lockShown());
        assertEquals("com.example.dialer", shadowOf(f.app).getNextStartedActivity().getComponent().getPackageName());

        // The camera is checked by its action rather than by package.
        dragIcon(false, 250);
        assertFalse(f.lockShown());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(f.app).getNextStartedActivity().getAction());
    }

    @Test
    public void unlockRequestsOpenTheirTarget() throws Exception {
        f = new LockFixture().lock(true);
        // Its filter action is never requested here, so the first unlock reaches it by package
        // name alone.
        f.installApp("com.example.notes", new IntentFilter("com.example.NONE"));
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("smsto");
        f.installApp("com.example.sms", sms);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        f.installApp("com.example.browser", web);

        assertEquals("com.example.notes", unlock("com.example.notes", null).getComponent().getPackageName());
        // The behaviour names resolve through the smsto and http filters installed above.
        assertEquals("com.example.sms", unlock(null, "action_behavior_sms").getComponent().getPackageName());
        assertEquals("com.example.browser", unlock(null, "action_behavior_browser").getComponent().getPackageName());
        for (String page : new String[] {"action_weather_setting_page", "action_start_notifier_activity",
                "action_theme_page", "action_wallpaper_page", "action_setting_page"}) {
            Intent opened = unlock(null, page);
            assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(page, opened.getAction());
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context, not an activity.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        Intent writeSettings = unlock(null, "action_set_write_settings_permission");
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        // The settings page is opened for this app, with a "package:" URI of its own name.
        assertEquals("package:" + f.app.getPackageName(), writeSettings.getDataString());

        // An intent handed by the theme is started as it is, in a new task.
        f.showLock();
        shadowOf(f.app).clearNextStartedActivities();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news"));
        LockBroadcasts.sendUnlockIntent(f.app, view);
        LockFixture.idle();
        assertFalse(f.lockShown());
        Intent opened = shadowOf(f.app).getNextStartedActivity();
        assertEquals(view.getData(), opened.getData());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Asserts the lock is gone before returning the started intent, which is null if nothing
     * started.
     */
    private Intent unlock(String launcher, String behavior) {
        f.showLock();
        shadowOf(f.app).clearNextStartedActivities();
        LockBroadcasts.sendUnlockBehavior(f.app, launcher, behavior);
        LockFixture.idle();
        assertFalse(f.lockShown());
        return shadowOf(f.app).getNextStartedActivity();
    }

    /** Drags the phone or camera icon from near its bottom, below the paged content, upwards. */
    private void dragIcon(boolean phone, float distance) {
        f.showLock();
        shadowOf(f.app).clearNextStartedActivities();
        View icon = phone ? LockFixture.root().phoneView : LockFixture.root().cameraView;
        // Offsets scale with distance: for 250 the phone moves 150 right and 200 up, the camera
        // 150 left and 200 up, starting 8 px above the icon's bottom at its centre.
        LockFixture.drag(LockFixture.root(), icon.getLeft() + icon.getWidth() / 2f, icon.getBottom() - 8,
                (phone ? 0.6f : -0.6f) * distance, -distance * 0.8f);
        // 200 ms lets the icon spring back or the unlock finish before the caller checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
