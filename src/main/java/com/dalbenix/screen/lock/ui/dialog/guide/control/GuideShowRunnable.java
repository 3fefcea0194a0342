/*
 * The delayed auto-show check: it consumes the one-shot need-show flag, then picks a dialog from
 * the stored mode.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

class GuideShowRunnable implements Runnable {

    final GuideController controller;

    GuideShowRunnable(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.cancelled) {
            if (GuidePreferences.getInstance(controller.context).isAutoGuideNeedShow()) {
                // Clearing the flag before showing means one auto show per
                // setAutoGuideNeedShow(true), even if the dialog is then ignored.
                GuidePreferences.getInstance(controller.context).setAutoGuideNeedShow(false);

                int showMode = GuidePreferences.getInstance(controller.context).getAutoGuideShowMode();
                // For example, mode 0 shows the first guide, 1 shows nothing, 2 shows the
                // mark-again dialog, and any other value also shows nothing.
                if (showMode == GuidePreferences.MODE_INITIAL) {
                    controller.showGuideDialog();
                } else if (showMode == GuidePreferences.MODE_MARK) {
                    // Do nothing
                } else if (showMode == GuidePreferences.MODE_MARK_GIVE_UP) {
                    controller.showMarkAgainDialog();
                }
            }
        }
    }
}
