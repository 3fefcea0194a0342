/*
 * Positive-button handler for PermissionGuide's "permission not granted" dialog. It records the
 * event, then calls showGuideIfNeeded again, which does nothing if the permission has been granted
 * in the meantime.
 */
package com.dalbenix.screen.lock.ui.helper.guide;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;

class GuideDialogClickListener implements DialogInterface.OnClickListener {
    final PermissionGuide owner;

    GuideDialogClickListener(PermissionGuide guide) {
        owner = guide;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.recordEvent(owner.activity, "base", "open_alert_permission_setting");
        owner.overlayGuide.showGuideIfNeeded();
    }

}
