/*
 * Drives a chain of guide dialogs, and only when MarketHelper reports a market available.
 * setAutoShow posts either an immediate show of the first guide dialog or, in auto mode, a delayed
 * check of stored preferences that picks the first dialog, nothing, or the mark-again dialog.
 * Dialog fields and flags are package-visible so the callback and runnable classes can read them;
 * each callback opens the next dialog or writes the next mode to GuidePreferences.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

import com.dalbenix.screen.lock.ui.dialog.guide.FeedbackGuideDialog;
import com.dalbenix.screen.lock.ui.dialog.guide.GuideDialog;
import com.dalbenix.screen.lock.ui.dialog.guide.MarkAgainGuideDialog;
import com.dalbenix.screen.lock.ui.dialog.guide.MarkGuideDialog;
import com.dalbenix.screen.lock.ui.helper.MarketHelper;

public class GuideController {

    /**
     * Built without a Looper argument, so posted runnables, and with them every dialog show, run
     * on the thread that constructed the controller, which needs a Looper.
     */
    private Handler handler;

    Context context;
    /**
     * The callbacks read this too: when false, outcomes are saved as the next auto-show mode.
     */
    boolean autoShow = false;

    /**
     * The posted runnables check this when they run, and setAutoShow resets it, so a cancel made
     * before a new setAutoShow is forgotten.
     */
    boolean cancelled = false;

    GuideDialog guideDialog;
    MarkGuideDialog markDialog;
    FeedbackGuideDialog feedbackDialog;
    MarkAgainGuideDialog markAgainDialog;

    public GuideController(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public boolean isGuideNeeded() {
        return MarketHelper.getInstance().isMarketAvailable();
    }

    /**
     * When no market is available, nothing changes, not even the flags.
     */
    public void setAutoShow(boolean autoShow) {
        if (isGuideNeeded()) {
            this.autoShow = autoShow;
            cancelled = false;
            if (autoShow) {
                scheduleShow();
            } else {
                showGuideNow();
            }
        }
    }

    /**
     * This neither removes posted runnables from the handler nor closes an open dialog; a pending
     * show simply does nothing when it runs.
     */
    public void cancel() {
        cancelled = true;
    }

    private void scheduleShow() {
        // The delay works out to 2 × 1000 ms = 2000 ms.
        handler.postDelayed(new GuideShowRunnable(this), DateUtils.SECOND_IN_MILLIS * 2);
    }

    private void showGuideNow() {
        handler.post(new DialogShowRunnable(this));
    }

    /**
     * Each show method builds a new dialog and overwrites its field, so callbacks dismiss the
     * latest instance.
     */
    final void showGuideDialog() {
        guideDialog = new GuideDialog(context);
        guideDialog.setCallback(new DefaultGuideCallback(this));
        guideDialog.show();
    }

    final void showMarkAgainDialog() {
        markAgainDialog = new MarkAgainGuideDialog(context);
        markAgainDialog.setCallback(new MarkAgainGuideCallback(this));
        markAgainDialog.show();
    }

    final void showFeedbackDialog() {
        feedbackDialog = new FeedbackGuideDialog(context);
        feedbackDialog.setCallback(new FeedbackGuideCallback(this));
        feedbackDialog.show();
    }

    final void showMarkDialog() {
        markDialog = new MarkGuideDialog(context);
        markDialog.setCallback(new MarkGuideCallback(this));
        markDialog.show();
    }

}
