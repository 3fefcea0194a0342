/*
 * Test helper that drives the ad configuration through the real loading path. load writes the
 * switch JSON (and the release JSON when given) into an ads_config folder and serves that folder's
 * parent with StandInServer. It points the screenlock.server property at the server and re-runs
 * AdsConfigManager.initConfig on emptied preferences. stop reverses all of this and empties both
 * static ad lists, so each test starts with no ads. offer and events give tests a ready offer ad
 * and the analytics names to assert on.
 */
package com.dalbenix.screen.lock.service.ads.config;

import android.graphics.Bitmap;

import com.c.a.a.OfferAd;
import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.xiaomi.ad.AdSdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsAgent;

import standin.StandInServer;

/**
 * Serves the ad configuration (switches and releases) from the stand-in server and has the
 * program load it the way it does at start (AdsConfigManager.initConfig).
 */
public final class AdsServer {
    private AdsServer() {
    }

    /** Writes the data files, points the program at the server and loads the configuration. */
    public static String load(File dir, String switches, String releases) throws IOException {
        File data = new File(dir, "ads_config");
        data.mkdirs();
        Files.write(new File(data, "switches.json").toPath(), switches.getBytes(StandardCharsets.UTF_8));
        if (releases != null) {
            Files.write(new File(data, "releases.json").toPath(), releases.getBytes(StandardCharsets.UTF_8));
        }
        String url = StandInServer.start(dir);
        System.setProperty("screenlock.server", url);
        // Emptied first so the wait below can only end once initConfig has stored a new config
        // key, not on one left by an earlier load.
        PrefsHelper.getPrefs("sp_ads_config").edit().clear().commit();
        AdsConfigManager.initConfig(AppHelper.getContext());
        Loopers.idleUntil(() -> PrefsHelper.getPrefs("sp_ads_config").contains("config"));
        return url;
    }

    /** An ad of the offer SDK stand-in, its banner on the stand-in server. */
    public static OfferAd offer(String server) {
        // Tests expect the id ad-7 in offer events such as open:ad-7 and download:ad-7.
        return new OfferAd(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "ad-7", "推荐游戏", "好玩",
                new String[]{server + "/banner.png"});
    }

    /** The names of the analytics events recorded under a category, in order. */
    public static List<String> events(String category) {
        List<String> names = new ArrayList<>();
        // Element 0 of each event is compared with the category and element 1 is collected; a
        // category with no events gives an empty list.
        for (String[] e : AnalyticsAgent.getEvents()) {
            if (category.equals(e[0])) {
                names.add(e[1]);
            }
        }
        return names;
    }

    /** Stops the server and leaves every switch off and no ad, as on a fresh start. */
    public static void stop() {
        StandInServer.stop();
        // Overwritten so later tests don't reach the stopped server's URL.
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
        // The config key is left holding an empty JSON object, not removed, before initConfig
        // reads it again.
        PrefsHelper.getPrefs("sp_ads_config").edit().putString("config", "{}").commit();
        AdsConfigManager.initConfig(AppHelper.getContext());
        // Both lists are static, so ads added by one test would otherwise remain for the next.
        AdSdk.ADS.clear();
        OfferAdManager.ADS.clear();
    }
}
