/*
 * Static wrappers around AnalyticsAgent. initAnalytics passes the app key and channel on to the
 * agent, and the two record methods forward events to it as a category, an event name and an
 * optional value.
 */
package com.dalbenix.screen.lock.service.analytics;

import android.content.Context;

import analytics.AnalyticsAgent;

/**
 * Hands the app's events to the analytics provider.
 */
public class AnalyticsHelper {

    public static void initAnalytics(Context context, String appKey, String channel) {
        AnalyticsAgent.init(context, appKey, channel);
    }

    /** A plain event: category and event name. */
    public static void recordEvent(Context context, String category, String event) {
        // The same four-argument onEvent serves both record methods. A plain event passes null
        // where recordEventPair passes its value.
        AnalyticsAgent.onEvent(context, category, event, null);
    }

    /** An event with a value: category, event name and its value. */
    public static void recordEventPair(Context context, String category, String event, String value) {
        AnalyticsAgent.onEvent(context, category, event, value);
    }
}
