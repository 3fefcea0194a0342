/*
 * Dialog button handler that only closes the dialog, leaving every sound setting unchanged.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 *
 */
class SoundDismissListener implements DialogInterface.OnClickListener {

    final SoundSetActivity activity;

    SoundDismissListener(SoundSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
