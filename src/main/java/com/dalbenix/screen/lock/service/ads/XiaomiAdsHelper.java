/*
 * Thin wrappers around the com.xiaomi.ad SDK. initialize registers the app id with AdSdk and turns
 * on debug output in debuggable builds, while the two feed helpers pass a news-feed ad request and
 * asynchronous view building on to a CustomNewsFeedAd. Each method catches and prints exceptions,
 * so callers see results only through the listeners they pass in.
 */
package com.dalbenix.screen.lock.service.ads;

import android.content.Context;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.NativeAdInfoIndex;
import com.xiaomi.ad.NativeAdListener;
import com.xiaomi.ad.adView.CustomNewsFeedAd;
import com.dalbenix.screen.lock.core.AppHelper;

import org.json.JSONObject;

public class XiaomiAdsHelper {
    public static void initialize(Context context) {
        try {
            AdSdk.initialize(context, "YOUR_XIAOMI_APP_ID");
            // Debug output is turned on only when AppHelper.debuggable is set.
            if (AppHelper.debuggable) {
                AdSdk.setDebugOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * count goes straight to requestAd; the ads arrive on nativeAdListener, not as a return value.
     */
    public static void requestNewsFeedAd(CustomNewsFeedAd customNewsFeedAd, String positionId, int count, NativeAdListener nativeAdListener) {
        try {
            customNewsFeedAd.requestAd(positionId, count, nativeAdListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The built view comes back through adListener, so this returns before the view exists.
     */
    public static void buildNewsFeedView(CustomNewsFeedAd customNewsFeedAd, NativeAdInfoIndex nativeAdInfoIndex, JSONObject template, AdListener adListener) {
        try {
            customNewsFeedAd.buildViewAsync(nativeAdInfoIndex, template, adListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
