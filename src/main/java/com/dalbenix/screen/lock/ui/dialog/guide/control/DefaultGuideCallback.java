/*
 * Handles the first guide dialog's outcomes: positive leads to the mark dialog and negative to the
 * feedback dialog. Outside auto-show mode, both negative and ignore store MODE_MARK, so a later
 * auto-show check shows nothing.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

import com.dalbenix.screen.lock.ui.dialog.guide.GuideCallback;

class DefaultGuideCallback implements GuideCallback {

    final GuideController controller;

    DefaultGuideCallback(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositive() {
        // This reads controller.guideDialog, so it acts on whichever dialog showGuideDialog
        // created last.
        controller.guideDialog.dismiss();
        controller.showMarkDialog();
    }

    @Override
    public void onNegative() {
        controller.guideDialog.dismiss();
        controller.showFeedbackDialog();
        if (!controller.autoShow) {
            GuidePreferences.getInstance(controller.context).setAutoGuideShowMode(GuidePreferences.MODE_MARK);
        }
    }

    @Override
    public void onIgnored() {
        if (!controller.autoShow) {
            GuidePreferences.getInstance(controller.context).setAutoGuideShowMode(GuidePreferences.MODE_MARK);
        }
    }
}
