package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.NativeAdInfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad SDK's entry point (the ad service is not rebuilt). It holds the ads
 * that the stand-in serves: none unless a test or a run adds some, so every request fails with no
 * fill until then.
 */
public class AdSdk {

    public static final List<NativeAdInfo> ADS = new ArrayList<>();

    static String appId;

    static boolean debug;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static void setDebugOn() {
        debug = true;
    }
}
