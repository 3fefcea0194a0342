/*
 * Each method returns a fixed position id string for one placement.
 */
package com.dalbenix.screen.lock.service.ads.feed;

/**
 * Xiaomi news-feed ad position ids: primary for the recommend feed, secondary for the clean
 * result, tertiary for the notifier list.
 */
public class AdIds {

    public static String primaryId() {
        return "YOUR_FEED_AD_ID_1";
    }

    public static String secondaryId() {
        return "YOUR_FEED_AD_ID_2";
    }

    public static String tertiaryId() {
        return "YOUR_FEED_AD_ID_3";
    }
}
