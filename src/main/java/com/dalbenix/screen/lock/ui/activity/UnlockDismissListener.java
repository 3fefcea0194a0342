/*
 * Negative button handler of the unlock effect dialog; it closes the dialog and leaves the saved
 * effect unchanged.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 *
 */
class UnlockDismissListener implements DialogInterface.OnClickListener {

    final UnlockShowActivity activity;

    UnlockDismissListener(UnlockShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
