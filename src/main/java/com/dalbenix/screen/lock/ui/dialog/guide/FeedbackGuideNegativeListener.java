/*
 * Routes a click on the feedback dialog's negative button to its callback's onNegative, skipping
 * it if no callback is set.
 */
package com.dalbenix.screen.lock.ui.dialog.guide;

import android.view.View;

class FeedbackGuideNegativeListener implements View.OnClickListener {

    final FeedbackGuideDialog dialog;

    FeedbackGuideNegativeListener(FeedbackGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onNegative();
        }
    }
}
