/*
 * Deferred setup of the splash screen: it builds the ad helper over the splash_ads container, then
 * the permission checker with the activity as both context and callback, and starts the first
 * permission request with true.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.view.ViewGroup;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.ui.helper.PermissionChecker;
import com.dalbenix.screen.lock.ui.helper.SplashController;

/**
 * 闪屏页开始任务
 */
class SplashStartTask implements Runnable {

    final SplashActivity activity;

    SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // adsHelper is set before permissionChecker, and SplashActivity.onResume relies on that order.
        activity.adsHelper = new SplashController(activity, (ViewGroup) activity.findViewById(R.id.splash_ads));
        activity.permissionChecker = new PermissionChecker(activity, activity);
        activity.permissionChecker.requestPermissions(true);
    }
}
