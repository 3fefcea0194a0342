/*
 * Runs on the UI thread after permissions are granted: it shows an ad through AdsController, then
 * asks the splash helper for its ad.
 */
package com.dalbenix.screen.lock.ui.activity;

import com.dalbenix.screen.lock.service.ads.AdsController;

/**
 * 闪屏页广告
 *
 */
class SplashAdsTask implements Runnable {

    final SplashActivity activity;

    SplashAdsTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdsController.showAd(activity);

        activity.adsHelper.requestSplashAd();
    }
}
