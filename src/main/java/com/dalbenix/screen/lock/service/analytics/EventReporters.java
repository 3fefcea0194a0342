/*
 * Shortcuts for ad events. Each Reporter method records one fixed event name through
 * AnalyticsHelper.recordEventPair, uses the placement's getKey() as the category and passes the
 * caller's value through unchanged. The four methods differ only in the event name.
 */
package com.dalbenix.screen.lock.service.analytics;

import android.content.Context;

public class EventReporters {

    /**
     * Ad events of the offer ("waps") SDK, recorded under the placement's category.
     */
    public static class Reporter {

        public static void reportWapsSuccess(Context context, Feature placement, String value) {
            // For example, ADS_CLEAN with value "x" records category "ads_clean", event
            // "waps_success" and value "x".
            AnalyticsHelper.recordEventPair(context, placement.getKey(), "waps_success", value);
        }

        public static void reportWapsError(Context context, Feature placement, String value) {
            AnalyticsHelper.recordEventPair(context, placement.getKey(), "waps_error", value);
        }

        public static void reportWapsClick(Context context, Feature placement, String value) {
            AnalyticsHelper.recordEventPair(context, placement.getKey(), "waps_click", value);
        }

        public static void reportWapsDownload(Context context, Feature placement, String value) {
            AnalyticsHelper.recordEventPair(context, placement.getKey(), "waps_download", value);
        }
    }
}
