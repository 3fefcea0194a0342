/*
 * Chained loader for the clean placement, handed the native-JSON loader and then CleanAdView, both
 * sharing one click listener. startLoading does nothing unless the ads switch config is enabled at
 * the time of the call.
 */
package com.dalbenix.screen.lock.service.ads.clean;

import android.content.Context;
import android.view.View;

import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.service.ads.feed.ChainedAdLoader;
import com.dalbenix.screen.lock.service.analytics.Feature;

/**
 * 清理广告
 */
public class CleanAdProvider extends ChainedAdLoader {
    public CleanAdProvider(Context context, View.OnClickListener onClickListener) {
        super(context, Feature.ADS_CLEAN, new CleanAdNativeJson(context, Feature.ADS_CLEAN, onClickListener), new CleanAdView(context, Feature.ADS_CLEAN, onClickListener));
    }

    @Override
    public void startLoading() {
        if (AdsConfigManager.getAdsSwitchConfig().isEnabled()) {
            super.startLoading();
        }
    }
}
