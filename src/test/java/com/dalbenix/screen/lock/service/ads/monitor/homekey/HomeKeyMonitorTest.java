/*
 * Registers a HomeKeyMonitor whose listener records one word per callback. It then fires
 * close-system-dialogs broadcasts with assorted reasons plus a user-present broadcast, and checks
 * the recorded order. Finally it checks that unregistering twice is allowed and ends delivery.
 */
package com.dalbenix.screen.lock.service.ads.monitor.homekey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 17, job 7: the system's close-dialogs broadcast tells home, recent apps and lock apart;
 * unlocking counts as lock; nothing arrives after unregister.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyMonitorTest {

    @Test
    public void reportsEachKeyToItsListener() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        HomeKeyMonitor monitor = new HomeKeyMonitor(app, new HomeKeyListener() {
            @Override
            public void onHomeKey() {
                heard.add("home");
            }

            @Override
            public void onLockScreen() {
                heard.add("lock");
            }

            @Override
            public void onRecentApps() {
                heard.add("recent");
            }
        });
        // Only homekey, recentapps and lock should be heard, in send order; assist and a missing
        // reason must produce nothing.
        for (String reason : new String[]{"homekey", "recentapps", "lock", "assist", null}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        // Supplies the fourth entry, a second lock.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Broadcasts are dispatched on the main looper, so it must idle before heard is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("home", "recent", "lock", "lock"), heard);

        monitor.unregister();
        // A repeated unregister must not throw.
        monitor.unregister();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, heard.size());
    }
}
