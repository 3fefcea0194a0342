/*
 * Reads four booleans from the top level of the configuration once, at construction. The object
 * never changes afterwards, so a new configuration means a new instance.
 */
package com.dalbenix.screen.lock.service.ads.config.model;

import org.json.JSONObject;

/**
 * The ad switches of the configuration; a switch that the configuration lacks is off.
 */
public class AdsSwitchConfig {

    private final boolean enabled;

    private final boolean fullScreen;

    private final boolean splash;

    private final boolean settingOffers;

    public AdsSwitchConfig(JSONObject config) {
        // optBoolean gives false for a missing key, which is how absent switches end up off.
        enabled = config.optBoolean("enabled");
        fullScreen = config.optBoolean("full_screen");
        splash = config.optBoolean("splash");
        settingOffers = config.optBoolean("setting_offers");
    }

    /** The clean-result ad. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The recommended-app ad on the home screen. */
    public boolean getFullScreenConfig() {
        return fullScreen;
    }

    public boolean isSplashEnabled() {
        return splash;
    }

    /** The offers item of the drawer and the notifier-list ad. */
    public boolean isSettingOfferAdsEnabled() {
        return settingOffers;
    }
}
