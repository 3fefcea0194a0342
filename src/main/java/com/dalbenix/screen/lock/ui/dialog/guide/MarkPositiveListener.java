/*
 * Sends a click on the mark dialog's positive button to its callback's onPositive, skipping it
 * when no callback is set.
 */
package com.dalbenix.screen.lock.ui.dialog.guide;

import android.view.View;

class MarkPositiveListener implements View.OnClickListener {

    final MarkGuideDialog dialog;

    MarkPositiveListener(MarkGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onPositive();
        }
    }
}
