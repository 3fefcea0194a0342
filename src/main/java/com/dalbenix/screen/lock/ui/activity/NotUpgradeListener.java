/*
 * Dialog button handler for declining an upgrade; its only effect is recording an analytics event
 * for the declined version.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;

/**
 * 取消升级监听
 */
class NotUpgradeListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;

    NotUpgradeListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.recordEvent(activity, "upgrade", "not_upgrade_new_version");
    }
}
