/*
 * Removes the cached call_flash effects list so CallThemeActivity can only fail to load it, then
 * waits for the error widget. It clicks the widget's feedback button and checks both the started
 * activity and the analytics event.
 */
package com.dalbenix.screen.lock.service.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.effects.ui.activity.CallThemeActivity;
import com.dalbenix.screen.lock.settings.SdPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.AnalyticsAgent;

/**
 * Issue 17, jobs 4 and 5: an error widget's feedback button opens the feedback page, and the
 * click reaches analytics as a DataType pair.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void errorWidgetOpensFeedback() {
        AnalyticsAgent.clear();
        // The effects list can't be had (no server, nothing cached): its error widget shows.
        FileUtils.deleteFile(SdPaths.SdPathConstants.effectsCacheDir + "call_flash");
        CallThemeActivity effects = Robolectric.buildActivity(CallThemeActivity.class).setup().get();
        View feedback = effects.findViewById(R.id.error_feedback);
        // The widget is not shown at once after setup; loopers run until it is.
        Loopers.idleUntil(feedback::isShown);

        feedback.performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(effects).getNextStartedActivity().getComponent().getClassName());
        boolean recorded = false;
        for (String[] e : AnalyticsAgent.getEvents()) {
            // The |= keeps the flag true once any event matches all three fields, wherever it sits
            // in the list.
            recorded |= "load_error".equals(e[0]) && "call_flash".equals(e[1]) && "click_feedback".equals(e[2]);
        }
        assertTrue(recorded);
    }
}
