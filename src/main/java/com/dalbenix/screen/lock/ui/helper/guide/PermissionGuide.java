/*
 * Links a SettingItemView lock toggle to the overlay permission. The constructor shows
 * AppLockTipDialog when the lock is on but the permission is missing, and sets ignoreNextToggle so
 * the first onToggleChanged call is skipped. onToggleRequested holds back switching the lock on
 * while the guide opens the settings page, and marks pendingPermission. On a later onToggleChanged
 * call, the toggle is switched and saved if the permission has arrived; otherwise a dialog offers
 * to try again.
 */
package com.dalbenix.screen.lock.ui.helper.guide;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.dialog.AppLockTipDialog;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

public class PermissionGuide {

    private AppLockTipDialog alertDialog;
    private boolean pendingPermission;
    Activity activity;
    OverlayPermissionGuide overlayGuide;
    /**
     * Set by the constructor, so only the first onToggleChanged call is swallowed; every later
     * call is handled.
     */
    private boolean ignoreNextToggle;

    public PermissionGuide(Activity activity){
        this.activity = activity;
        overlayGuide = new OverlayPermissionGuide(activity, activity.getClass());
        if (AppSettings.screenLockOpen && (!overlayGuide.isConditionMet())) {
            alertDialog = new AppLockTipDialog(activity, overlayGuide);
            alertDialog.show();
            AnalyticsHelper.recordEvent(activity, "base", "open_alert_danger");
        }
        ignoreNextToggle = true;
    }

    public void onToggleChanged(SettingItemView toggle) {
        if (ignoreNextToggle) {
            ignoreNextToggle = false;
        } else {
            overlayGuide.dismissGuide();
            // Back on this screen, granted or not: the guide stops polling (OK on the dialog below
            // starts it again).
            overlayGuide.stop();

            if (alertDialog != null) {
                // While the constructor's tip dialog exists, only checkAndDismiss runs, and a
                // pending request is left untouched.
                alertDialog.checkAndDismiss();
            } else if (pendingPermission) {
                if (overlayGuide.isConditionMet()) {
                    // The earlier request was refused with false, so the switch is flipped here
                    // and saved under "is_open_screen_lock".
                    toggle.toggle();
                    AppSettings.update("is_open_screen_lock", toggle.isChecked());
                    AnalyticsHelper.recordEvent(activity, "base", "open_alert_permission_success");
                    AnalyticsHelper.recordEvent(activity, "base", toggle.isChecked() ? "lock_open" : "lock_close_6.0");
                    // Cleared only on success, so a failed attempt is checked again on the next
                    // call.
                    pendingPermission = false;
                } else {
                    AnalyticsHelper.recordEvent(activity, "base", "open_alert_permission_fail");

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.open_lock_no_presstion_toast);
                    builder.setPositiveButton(R.string.ok, new GuideDialogClickListener(this));
                    builder.show();
                }
            }
        }
    }

    public boolean onToggleRequested(SettingItemView toggle) {
        // Only switching on, from an unchecked toggle, is intercepted. Returns false and marks the
        // request pending when the settings page was opened. Returns true otherwise, including
        // when the permission is already granted or the toggle is being switched off.
        if (!toggle.isChecked() && overlayGuide.showGuideIfNeeded()) {
            AnalyticsHelper.recordEvent(activity, "base", "open_alert_permission");
            pendingPermission = true;
            return false;
        } else {
            return true;
        }
    }
}
