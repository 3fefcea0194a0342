/*
 * Three placements, each carrying one fixed key string. EventReporters passes getKey() as the
 * category, so editing a key string files that placement's events under a different category.
 */
package com.dalbenix.screen.lock.service.analytics;

/**
 * An ad placement; its key is the analytics category its ad events go under.
 */
public enum Feature {
    ADS_NOTIFY("ads_notify"),

    ADS_CLEAN("ads_clean"),

    ADS_RECOMMEND("ads_recommend");

    private final String key;

    Feature(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
