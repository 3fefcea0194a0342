/*
 * Ends a timed tip from TipsWidget by clearing its flag and restoring the battery text, unless
 * hideTip already ended it.
 */
package com.dalbenix.screen.lock.theme.main.widget.main;

class TipsHideTask implements Runnable {
    final TipsWidget tipsWidget;

    TipsHideTask(TipsWidget tipsWidget) {
        this.tipsWidget = tipsWidget;
    }

    @Override
    public void run() {
        if (tipsWidget.tipShowing) {
            tipsWidget.tipShowing = false;
            tipsWidget.refreshBatteryText();
        }
    }
}
