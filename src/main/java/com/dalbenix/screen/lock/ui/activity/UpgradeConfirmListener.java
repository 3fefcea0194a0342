/*
 * Confirm button handler for the upgrade dialog: it records an analytics event first, then asks
 * AboutActivity to start the upgrade.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;

/**
 * 确认升级监听
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;

    UpgradeConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.recordEvent(activity, "upgrade", "upgrade_new_version");

        activity.startUpgrade();
    }
}
