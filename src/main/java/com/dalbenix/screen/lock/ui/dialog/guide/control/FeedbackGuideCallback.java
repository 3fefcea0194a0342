/*
 * Handles the feedback dialog's outcomes: positive closes it and opens feedback through
 * FeedbackManager, negative only closes it, and ignoring changes nothing, including the stored
 * mode.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

import com.dalbenix.screen.lock.service.feedback.FeedbackManager;
import com.dalbenix.screen.lock.ui.dialog.guide.GuideCallback;

class FeedbackGuideCallback implements GuideCallback {

    final GuideController controller;

    FeedbackGuideCallback(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositive() {
        controller.feedbackDialog.dismiss();
        FeedbackManager.openFeedback();
    }

    @Override
    public void onNegative() {
        controller.feedbackDialog.dismiss();
    }

    @Override
    public void onIgnored() {
        // Do nothing
    }
}
