/*
 * Acts as a temporary home screen. setAsDefaultHome saves the current default home package in
 * preferences and enables this activity's component, so the user can pick it as home. When it is
 * then opened, onCreate launches the saved home again, or opens LauncherSelectActivity if no
 * launch intent exists for it. It then sends LockerCoreService the action "action_call_home" and
 * finishes. The static flags are shared with LauncherSelectActivity: homeSetSuccess tells it
 * whether a launch is still needed after a pick, and needSelectLauncher records that the picker
 * was opened.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.helper.guide.home.GuideHelper;
import com.dalbenix.screen.lock.ui.helper.guide.home.HomeGuidePopupController;
import com.dalbenix.screen.lock.ui.receiver.HomeReceiverHelper;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;

public class HomeGuideActivity extends Activity {
    /**
     * Set true by setAsDefaultHome; LauncherSelectActivity reads it to skip launching the picked
     * home and then resets it to false.
     */
    public static boolean homeSetSuccess;
    /**
     * 没有可启动的原默认桌面、已打开桌面选择界面时置为 true
     */
    public static boolean needSelectLauncher = false;
    /**
     * Cleared when a guide round starts (GuideHelper.onDefaultSet) and set once this activity was
     * opened as the home screen; read when the guide popup is removed.
     */
    public static boolean launcherSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the service call and finish(), so the saved home is started (or the picker
        // opened) while this activity is still alive.
        restoreDefaultHome(this);

        startService(new Intent(this, LockerCoreService.class).setAction("action_call_home"));

        HomeReceiverHelper.onGuideFinished(this);
        finish();
    }

    /**
     * 记录当前默认桌面并启用 HomeGuideActivity 组件。
     */
    public static boolean setAsDefaultHome(Context context) {
        // Any Throwable from reading the default home, writing preferences or changing the
        // component state returns false and leaves both flags unchanged, though the saved home may
        // already have been written.
        try {
            // The package stored here is the one restoreDefaultHome later reads back and launches.
            saveDefaultHome(AppUtils.getDefaultLauncherPackage(context));
            PackageManager pm = context.getPackageManager();
            ComponentName component = new ComponentName(context, HomeGuideActivity.class);
            // DONT_KILL_APP keeps the app's process alive while the component state changes.
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            GuideHelper.onDefaultSet(context);
            HomeGuidePopupController.show();
            needSelectLauncher = false;
            homeSetSuccess = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Whether the HomeGuideActivity component is enabled (the manifest ships it disabled).
     */
    public static boolean isEnabled(Context context) {
        // Only the explicit ENABLED state counts, so the DEFAULT state taken from the manifest
        // reads as not enabled.
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, HomeGuideActivity.class))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * This app already is the default home, so the home key comes here and no guide is needed.
     */
    public static boolean hasHomePermission(Context context) {
        return isSelfDefault(context);
    }

    /**
     * The guide is not offered while the privacy app is the default home.
     */
    public static boolean canShowHomeGuide(Context context) {
        return !isPrivacyDefault(context);
    }

    public static boolean isSelfDefault(Context context) {
        String selfDefault = AppUtils.getDefaultLauncherPackage(context);
        // Calling equals on the constant means a null package name yields false instead of
        // throwing.
        return "com.dalbenix.screen.lock".equals(selfDefault);
    }

    /**
     *  是否是隐私空间为默认
     */
    public static boolean isPrivacyDefault(Context context){
        String name = AppUtils.getDefaultLauncherPackage(context);
        // Same null-tolerant comparison as isSelfDefault, against the privacy app's package.
        return "com.dalbenix.manager.privacy".equals(name);
    }


    /**
     * 还原默认桌面：启动之前保存的桌面，没有可启动的桌面时打开桌面选择界面。
     */
    private void restoreDefaultHome(Context context) {
        // # 获取设置前默认桌面
        String name = PrefsHelper.getPrefs("sp_default_lock_process").getString("home_guide_default_home");
        Logger.log("获取默认桌面名= " + name);
        // When no launch intent is found for the saved name, the flow falls to the picker in the
        // else branch.
        Intent launchIntent = AppUtils.getLauncherIntent(context, name);
        if (launchIntent != null) {
            try {
                // NEW_TASK starts the home in its own task rather than in this activity's task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                AnalyticsHelper.recordEvent(context, "set_home", "t000_desktop_auth_open");
            } catch (Exception e) {
                // A failed launch is only printed; needSelectLauncher stays as it was and no
                // picker opens.
                e.printStackTrace();
            }
        } else {
            needSelectLauncher = true;
            openLauncherSelect();
            AnalyticsHelper.recordEvent(context, "set_home", "c000_desktop_auth2_select");
        }

    }

    /**
     * 保存默认桌面名
     *
     * @param name 默认桌面名
     */
    public static void saveDefaultHome(String name) {
        Logger.log("保存默认桌面名= " + name);

        // commit writes synchronously, so the name is stored before setAsDefaultHome goes on to
        // enable the component.
        PrefsHelper.getPrefs("sp_default_lock_process")
                .edit()
                .putString("home_guide_default_home", name)
                .commit();
    }

    /**
     * 打开桌面选择界面
     */
    public void openLauncherSelect() {
        // The picker is started from this activity, which finishes right after in onCreate, so the
        // picker runs on its own.
        Intent intent = new Intent();
        intent.setClass(this, LauncherSelectActivity.class);
        startActivity(intent);
    }
}
