package com.dalbenix.screen.lock.service.ads;

import android.app.Activity;
import android.content.Context;

import com.c.a.a.a_2;
import com.c.a.a.b_2;
import com.dalbenix.screen.lock.core.ActivityTracker;
import com.dalbenix.screen.lock.service.ads.config.ChannelHelper;

/**
 * 广告工具类
 */
public class AdsController {

    /**
     * Set only after a showAd call completes without throwing, so a failed attempt is retried on
     * the next call.
     */
    public static boolean initialized;

    public static void preloadAd(Activity activity) {
        try {
            b_2 wakeAdManager = createAdManager(activity);
            wakeAdManager.a(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the current foreground activity over the given context. Returns null if creation
     * throws, so callers depend on their own catch blocks.
     */
    private static b_2 createAdManager(Context context) {
        b_2 adManager = null;
        try {
            Activity currentActivity = ActivityTracker.getCurrentActivity();
            if (currentActivity != null) {
                context = currentActivity;
            }
            adManager = b_2.a("YOUR_AD_APP_KEY", ChannelHelper.getChannelName(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adManager;
    }

    /**
     * Any Throwable, including errors, is turned into a false return.
     */
    public static boolean releaseAd(Context context) {
        try {
            createAdManager(context).d(context);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    public static void showAd(Activity activity) {
        // Runs at most once per process once it has succeeded.
        if (!initialized) {
            try {
                preloadAd(activity);
                b_2 wakeAdManager = createAdManager(activity);
                wakeAdManager.b();
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null when no data is available or any step throws.
     */
    public static a_2 getAdData(Context context) {
        a_2 myAdData = null;
        try {
            // Only a non-Activity context is swapped for the current activity; createAdManager
            // then prefers that activity regardless.
            if (!Activity.class.isInstance(context)) {
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null) {
                    context = currentActivity;
                }
            }
            myAdData = createAdManager(context).c();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myAdData;
    }

    public static void requestAd(Context context, String str) {
        try {
            if (!Activity.class.isInstance(context)) {
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null) {
                    context = currentActivity;
                }
            }
            // The manager gets the current activity, but this call still receives the possibly
            // swapped context.
            createAdManager(context).a(context, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportAdClick(Context context, String str) {
        try {
            if (!Activity.class.isInstance(context)) {
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null) {
                    context = currentActivity;
                }
            }
            createAdManager(context).b(context, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
