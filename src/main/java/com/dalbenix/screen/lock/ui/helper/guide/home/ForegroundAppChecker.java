/*
 * Background thread started by HomeGuidePopupController.show() that watches for the user picking a
 * default launcher while the top popup is up. When a launcher is reported, it passes the popup to
 * AppHelper.removeCallbacks. It then disables HomeGuideActivity unless the default is this app's
 * own package, and removes the popup view.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;

/**
 * Polls every 500 ms until a default launcher package is reported, then stops after one pass. It
 * also stops once the popup it was started with is gone (removed by its 5 s timer).
 */
final class ForegroundAppChecker extends Thread {
    boolean running = true;
    /**
     * Captured at construction, which show() does right after setting instance;
     * removeViewFromWindow nulls instance, so the mismatch ends the loop.
     */
    private final HomeGuidePopupController popup = HomeGuidePopupController.instance;

    ForegroundAppChecker(String name) {
        super(name);
    }

    @Override
    public void run() {
        while (running && HomeGuidePopupController.instance == popup) {
            try {
                sleep(500L);
                String pkgName = AppUtils.getDefaultLauncherPackage(AppHelper.getContext());
                if (!TextUtils.isEmpty(pkgName)) {
                    running = false;
                    AppHelper.removeCallbacks(HomeGuidePopupController.instance);
                    if (!"com.dalbenix.screen.lock".equals(pkgName)) {
                        AppHelper.getContext().getPackageManager()
                                .setComponentEnabledSetting(new ComponentName(AppHelper.getContext(), HomeGuideActivity.class),
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    }
                    HomeGuidePopupController.instance.removeViewFromWindow();
                }
            } catch (Exception e) {
                // Exceptions, including an interrupt during sleep, are only printed and the loop
                // carries on.
                e.printStackTrace();
            }
        }
    }
}
