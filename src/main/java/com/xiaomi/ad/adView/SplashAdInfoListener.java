/*
 * Passes an ad info request's result back to its SplashAd: on success it builds the view from the
 * first ad, and on error it reports failure and closes the splash.
 */
package com.xiaomi.ad.adView;

import android.util.Log;

import com.xiaomi.ad.NativeAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.NativeAdInfo;

import java.util.List;

class SplashAdInfoListener implements NativeAd.NativeAdInfoRequestListener {
    final SplashAd splashAd;

    SplashAdInfoListener(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    public void onAdInfoRequestFinish(List ads) {
        Log.d("SplashAd", "onAdInfoRequestFinish");
        // A result that arrives after the timeout flag is set is ignored.
        if (!this.splashAd.mIsTimeout) {
            this.splashAd.mAdInfo = (NativeAdInfo) ads.get(0);
            this.splashAd.buildView();
        }
    }

    public void onAdInfoRequestError(AdError error) {
        Log.d("SplashAd", "onAdInfoRequestError");
        // The timeout guard is removed first so it cannot also run after this failure.
        this.splashAd.mHandler.removeCallbacks(this.splashAd.mTimeoutGuard);
        this.splashAd.mSplashAdListener.onAdFailed(error.toString());
        this.splashAd.dismissSplash(0L);
    }
}
