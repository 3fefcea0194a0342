/*
 * initConfig first reads the installed version code, then applies the configuration stored from
 * the last run and starts a thread that fetches a new one. A fetched configuration replaces the
 * stored one only if it parses. The current switches and upgrade object live in static fields
 * guarded by the class lock: apply writes them and the getters read them, so readers on other
 * threads see one whole configuration.
 */
package com.dalbenix.screen.lock.service.ads.config;

import android.content.Context;

import com.dalbenix.screen.lock.core.util.HttpClient;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.service.ads.config.model.AdsSwitchConfig;
import com.dalbenix.screen.lock.service.ads.config.model.UpgradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The online configuration: ad switches and upgrade information. The last one loaded is kept in
 * preferences and used until a newer one loads; with none, every ad is off.
 */
public class AdsConfigManager {

    /** On the same host as the app's other online data (see CallFlashLoader). */
    static final String CONFIG_URL = "https://cdn.example/callLock/ads_config";

    private static final String PREFS = "sp_ads_config";

    private static final String KEY_CONFIG = "config";

    /**
     * An empty JSON object, so every switch reads false until a configuration applies.
     */
    private static AdsSwitchConfig switchConfig = new AdsSwitchConfig(new JSONObject());

    /**
     * The upgrade object of the last applied configuration; null when it lacks one.
     */
    private static JSONObject upgrade;

    /**
     * Stays 0 when the package lookup fails, so any offered version_code above 0 then counts as
     * newer.
     */
    private static int installedVersionCode;

    /**
     * Applies the stored configuration at once and loads a new one in the background.
     */
    public static void initConfig(final Context context) {
        try {
            // Must come before loadConfig, which sends it as version_code, and before any
            // getUpgradeInfo comparison.
            installedVersionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger.warn("no version code: " + e);
        }
        // Applies the previous run's configuration at once, so the switches work before the
        // network answers.
        apply(PrefsHelper.getPrefs(PREFS).getString(KEY_CONFIG));
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        }, "ads-config").start();
    }

    /**
     * Fetches the configuration; a valid one is applied and stored. Returns whether it was.
     */
    static boolean loadConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("version_code", String.valueOf(installedVersionCode));
        // A null reply keeps the current configuration, and nothing is stored.
        byte[] data = HttpClient.request(CONFIG_URL, params);
        if (data == null) {
            return false;
        }
        String json = new String(data, StandardCharsets.UTF_8);
        // Stored only after it parses, so a malformed reply never replaces the last good copy.
        if (!apply(json)) {
            return false;
        }
        PrefsHelper.getPrefs(PREFS).edit().putString(KEY_CONFIG, json).commit();
        return true;
    }

    /**
     * The switches and the upgrade are replaced together under the class lock; on bad JSON both
     * keep their old values.
     */
    private static synchronized boolean apply(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSONObject config = new JSONObject(json);
            switchConfig = new AdsSwitchConfig(config);
            upgrade = config.optJSONObject("upgrade");
            return true;
        } catch (JSONException e) {
            Logger.warn("bad ads config: " + e);
            return false;
        }
    }

    public static synchronized AdsSwitchConfig getAdsSwitchConfig() {
        return switchConfig;
    }

    public static boolean isSplashAdsEnabled() {
        return getAdsSwitchConfig().isSplashEnabled();
    }

    public static boolean isSettingOfferAdsEnabled() {
        return getAdsSwitchConfig().isSettingOfferAdsEnabled();
    }

    /**
     * The upgrade on offer in the current configuration, or null when it names none.
     */
    public static synchronized UpgradeInfo getUpgradeInfo() {
        return upgrade == null ? null : new UpgradeInfo(upgrade, installedVersionCode);
    }
}
