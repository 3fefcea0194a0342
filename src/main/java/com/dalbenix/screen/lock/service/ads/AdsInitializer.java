/*
 * Startup order for the ad stack: the ads config loads first, then the channel, which must be
 * loaded before analytics reads it through getChannel, then the ad SDK through XiaomiAdsHelper.
 */
package com.dalbenix.screen.lock.service.ads;

import android.content.Context;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.service.ads.config.ChannelHelper;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;

public class AdsInitializer {
    public static void initialize(Context context, String appKey) {
        // Config is read with AppHelper's context, not the one passed in.
        AdsConfigManager.initConfig(AppHelper.getContext());
        ChannelHelper.loadChannel();
        AnalyticsHelper.initAnalytics(context, appKey, ChannelHelper.getChannel());
        XiaomiAdsHelper.initialize(context);
    }
}
