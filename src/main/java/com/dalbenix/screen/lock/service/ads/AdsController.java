/*
 * Static wrappers around OfferAdManager for preloading and showing interstitials, the offer wall,
 * native ad data, and opening or downloading an ad by id. Each call gets its manager through
 * createAdManager, which uses the activity ActivityTracker reports as current in place of the
 * given context. Exceptions are caught and printed rather than thrown, and showOfferWall instead
 * turns them into a false result. Once a showAd call gets through without an exception, the static
 * initialized flag makes later showAd calls do nothing.
 */
package com.dalbenix.screen.lock.service.ads;

import android.app.Activity;
import android.content.Context;

import com.c.a.a.OfferAd;
import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.core.ActivityTracker;
import com.dalbenix.screen.lock.service.ads.config.ChannelHelper;

/**
 * 广告工具类
 */
public class AdsController {

    /**
     * Set by showAd after both its preload and its show return normally; while it is true, showAd
     * returns at once.
     */
    public static boolean initialized;

    public static void preloadAd(Activity activity) {
        try {
            createAdManager(activity).preloadInterstitial(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if getting the instance throws, and each caller's chained call then throws into
     * that caller's own catch.
     */
    private static OfferAdManager createAdManager(Context context) {
        OfferAdManager adManager = null;
        try {
            // A current activity, when there is one, replaces the passed context even if that
            // context is already an activity.
            Activity currentActivity = ActivityTracker.getCurrentActivity();
            if (currentActivity != null) {
                context = currentActivity;
            }
            adManager = OfferAdManager.getInstance("YOUR_AD_APP_KEY", ChannelHelper.getChannel(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adManager;
    }

    public static boolean showOfferWall(Context context) {
        try {
            createAdManager(context).showOfferWall(context);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static void showAd(Activity activity) {
        if (!initialized) {
            try {
                // preloadAd catches its own exceptions, so only createAdManager or
                // showInterstitial throwing leaves initialized false and lets the next showAd try
                // again.
                preloadAd(activity);
                createAdManager(activity).showInterstitial();
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static OfferAd getAdData(Context context) {
        OfferAd myAdData = null;
        try {
            // A context that is not an activity, such as the application, is swapped for the
            // tracked current activity when one exists.
            if (!Activity.class.isInstance(context)) {
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null) {
                    context = currentActivity;
                }
            }
            // myAdData stays null if anything above throws.
            myAdData = createAdManager(context).getNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myAdData;
    }

    public static void requestAd(Context context, String adId) {
        try {
            if (!Activity.class.isInstance(context)) {
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null) {
                    context = currentActivity;
                }
            }
            createAdManager(context).openAd(context, adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportAdClick(Context context, String adId) {
        try {
            if (!Activity.class.isInstance(context)) {
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null) {
                    context = currentActivity;
                }
            }
            // Despite the method name, this calls downloadAd on the manager for the given id,
            // passing the possibly swapped context.
            createAdManager(context).downloadAd(context, adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
