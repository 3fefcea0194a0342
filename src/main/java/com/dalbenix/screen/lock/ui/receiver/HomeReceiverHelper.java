/*
 * The static monitor field is the whole state, and null means no watch. register creates the watch
 * once, and the listener closes it itself as soon as a default launcher exists. unregister or
 * onGuideFinished close it from outside. All three paths leave the field null, so a later register
 * starts afresh.
 */
package com.dalbenix.screen.lock.ui.receiver;

import android.content.Context;

import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.service.ads.monitor.homekey.HomeKeyListener;
import com.dalbenix.screen.lock.service.ads.monitor.homekey.HomeKeyMonitor;
import com.dalbenix.screen.lock.ui.helper.guide.home.HomeGuidePopupController;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;

/**
 * Watches the home key while the default-home guide runs. Each press that brings up the system's
 * launcher chooser (no default home yet) shows the guide popup again.
 */
public class HomeReceiverHelper {

    private static HomeKeyMonitor monitor;

    /**
     * One receiver at most, registered on the application context.
     */
    public static void register(Context context) {
        if (monitor == null) {
            // The monitor keeps the application context, so the watch does not hold on to the
            // calling activity.
            final Context appContext = context.getApplicationContext();
            monitor = new HomeKeyMonitor(appContext, new HomeKeyListener() {
                @Override
                public void onHomeKey() {
                    // Each home press rechecks: with still no default launcher the popup shows
                    // again, and with any default the watch ends.
                    if (AppUtils.getDefaultLauncherPackage(appContext) == null) {
                        HomeGuidePopupController.show();
                    } else {
                        unregister(appContext);
                    }
                }

                // Only the home key matters here; the other events are ignored.
                @Override
                public void onLockScreen() {
                }

                @Override
                public void onRecentApps() {
                }
            });
        }
    }

    public static void unregister(Context context) {
        if (monitor != null) {
            monitor.unregister();
            monitor = null;
        }
    }

    /**
     * This app was opened as the home screen, so a launcher has been chosen and the guide ends.
     */
    public static void onGuideFinished(Context context) {
        HomeGuideActivity.launcherSelected = true;
        unregister(context);
    }
}
