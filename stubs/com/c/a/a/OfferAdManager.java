package com.c.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the offer-wall ("waps") SDK's ad manager (the ad service is not rebuilt). It
 * serves the ads in ADS (none unless a test or a run adds some, so getNativeAd answers null) and
 * records what the app asks of it in EVENTS ("interstitial_preload", "interstitial_show",
 * "offer_wall", "open:<id>", "download:<id>").
 */
public class OfferAdManager {

    public static final List<OfferAd> ADS = Collections.synchronizedList(new ArrayList<OfferAd>());

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static OfferAdManager instance;

    final String appKey;

    final String channel;

    private OfferAdManager(String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }

    public static synchronized OfferAdManager getInstance(String appKey, String channel, Context context) {
        if (instance == null) {
            instance = new OfferAdManager(appKey, channel);
        }
        return instance;
    }

    /** Loads the interstitial; with show set it is shown as soon as it is loaded. */
    public void preloadInterstitial(boolean show) {
        EVENTS.add("interstitial_preload");
        if (show) {
            showInterstitial();
        }
    }

    public void showInterstitial() {
        if (!ADS.isEmpty()) {
            EVENTS.add("interstitial_show");
        }
    }

    public void showOfferWall(Context context) {
        EVENTS.add("offer_wall");
    }

    /** The next native ad, or null when there is none. */
    public OfferAd getNativeAd() {
        synchronized (ADS) {
            return ADS.isEmpty() ? null : ADS.get(0);
        }
    }

    public void openAd(Context context, String id) {
        EVENTS.add("open:" + id);
    }

    public void downloadAd(Context context, String id) {
        EVENTS.add("download:" + id);
    }
}
