package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * Stand-in for the Alibaba feedback SDK (the feedback service is not rebuilt): after init it opens
 * the stand-in's FeedbackActivity and answers the unread reply count, which is 0 unless a test or
 * a run sets unreadCount. Before init nothing opens and the count fails.
 */
public class FeedbackAPI {

    public static int unreadCount;

    static Application application;

    static String appKey;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static void openFeedbackActivity() {
        if (application == null) {
            return;
        }
        application.startActivity(new Intent(application, FeedbackActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (application == null) {
            callback.onError(1, "FeedbackAPI.init not called");
        } else {
            callback.onSuccess(unreadCount);
        }
    }
}
