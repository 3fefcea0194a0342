/*
 * Handles the outcomes of the mark dialog, which is reached from the first guide's positive
 * button. Outside auto-show mode, opening the market stores MODE_MARK, so later auto checks show
 * nothing. Declining or ignoring stores MODE_MARK_GIVE_UP, so the next auto check offers the
 * mark-again dialog.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

import com.dalbenix.screen.lock.ui.dialog.guide.GuideCallback;
import com.dalbenix.screen.lock.ui.helper.MarketHelper;

class MarkGuideCallback implements GuideCallback {

    final GuideController controller;

    MarkGuideCallback(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositive() {
        controller.markDialog.dismiss();
        // Opens the market details for the running app's own package name.
        MarketHelper.getInstance().openMarketDetails(controller.context, controller.context.getPackageName());
        if (!controller.autoShow) {
            GuidePreferences.getInstance(controller.context).setAutoGuideShowMode(GuidePreferences.MODE_MARK);
        }
    }

    @Override
    public void onNegative() {
        controller.markDialog.dismiss();
        if (!controller.autoShow) {
            GuidePreferences.getInstance(controller.context).setAutoGuideShowMode(GuidePreferences.MODE_MARK_GIVE_UP);
        }
    }

    @Override
    public void onIgnored() {
        if (!controller.autoShow) {
            GuidePreferences.getInstance(controller.context).setAutoGuideShowMode(GuidePreferences.MODE_MARK_GIVE_UP);
        }
    }
}
