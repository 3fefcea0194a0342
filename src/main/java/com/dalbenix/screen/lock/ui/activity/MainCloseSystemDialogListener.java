/*
 * Dialog button handler that logs the click and then opens the system screen for setting a new
 * device password.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;

/**
 * 打开系统密码设置页
 */
class MainCloseSystemDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainCloseSystemDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.recordEvent(activity, "base", "show_close_system_dialog_click");

        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        // Launched through AppUtils.startActivitySafely rather than a direct startActivity call;
        // this handler does not dismiss the dialog itself.
        AppUtils.startActivitySafely(activity, intent);
    }
}
