/*
 * Static wrappers over FeedbackAPI. init registers the Application with an app key, openFeedback
 * opens the SDK's feedback activity, and getUnreadCount asks for the unread count.
 */
package com.dalbenix.screen.lock.service.feedback;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * 反馈系统
 */
public class FeedbackManager {

    public static void init(Application application) {
        FeedbackAPI.init(application, "YOUR_FEEDBACK_APP_KEY");
    }

    public static void openFeedback() {
        FeedbackAPI.openFeedbackActivity();
    }

    /**
     * The count is delivered to callback, not returned.
     */
    public static void getUnreadCount(IUnreadCountCallback callback) {
        FeedbackAPI.getFeedbackUnreadCount(callback);
    }
}
