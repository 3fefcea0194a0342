/*
 * Handles the mark-again dialog's outcomes: positive closes it and opens the market details page
 * for this app, and negative only closes it. No outcome, including an ignore, writes a new mode,
 * so the stored mode is left unchanged.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

import com.dalbenix.screen.lock.ui.dialog.guide.GuideCallback;
import com.dalbenix.screen.lock.ui.helper.MarketHelper;

class MarkAgainGuideCallback implements GuideCallback {

    final GuideController controller;

    MarkAgainGuideCallback(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositive() {
        controller.markAgainDialog.dismiss();
        MarketHelper.getInstance().openMarketDetails(controller.context, controller.context.getPackageName());
    }

    @Override
    public void onNegative() {
        controller.markAgainDialog.dismiss();
    }

    @Override
    public void onIgnored() {
        // Do nothing
    }
}
