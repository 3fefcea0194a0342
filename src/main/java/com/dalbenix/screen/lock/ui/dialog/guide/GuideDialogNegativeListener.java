/*
 * Sends a click on the guide dialog's negative button to its callback's onNegative, skipping it
 * when the callback is null.
 */
package com.dalbenix.screen.lock.ui.dialog.guide;

import android.view.View;

class GuideDialogNegativeListener implements View.OnClickListener {

    final GuideDialog dialog;

    GuideDialogNegativeListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onNegative();
        }
    }
}
