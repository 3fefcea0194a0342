/*
 * Positive button of the permission dialog: after more than five refusals it finishes the splash,
 * otherwise it requests permissions again with false.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

class SplashRetryListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.refusalCount > 5) {
            activity.finish();
        } else {
            activity.permissionChecker.requestPermissions(false);
        }
    }
}
