/*
 * Every helper builds the same ComponentName for this class, so the check, the request and the
 * removal all refer to the one administrator. Turning it on needs the user's consent on a system
 * page; turning it off is a direct call.
 */
package com.dalbenix.screen.lock.ui.receiver;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalbenix.screen.lock.R;

/**
 * Advanced protection: this app as a device administrator, so it cannot be uninstalled or stopped
 * while the protection is on. The class is also the administrator receiver itself.
 */
public class AdvancedProtectionHelper extends DeviceAdminReceiver {

    private static ComponentName admin(Context context) {
        // A new but equal ComponentName on each call; the policy manager compares by package and
        // class.
        return new ComponentName(context, AdvancedProtectionHelper.class);
    }

    private static DevicePolicyManager policyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static boolean isEnabled(Context context) {
        return policyManager(context).isAdminActive(admin(context));
    }

    /**
     * Opens the system page where the user confirms the administrator; the result is read again
     * through isEnabled when the caller resumes.
     */
    public static void enable(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin(activity));
        // Shown to the user on the confirmation page.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.adv_protect_explanation));
        activity.startActivity(intent);
    }

    public static void disable(Context context) {
        // Needs no confirmation from the user, unlike enable.
        policyManager(context).removeActiveAdmin(admin(context));
    }
}
