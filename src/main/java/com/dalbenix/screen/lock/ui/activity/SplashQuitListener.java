/*
 * Negative button of the permission dialog: it finishes the splash once more than five refusals
 * are counted, e.g. at the sixth, and otherwise requests permissions again with true.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

/**
 * 闪屏页监听
 *
 */
class SplashQuitListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashQuitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.refusalCount > 5) {
            activity.finish();
        } else {
            activity.permissionChecker.requestPermissions(true);
        }
    }
}
