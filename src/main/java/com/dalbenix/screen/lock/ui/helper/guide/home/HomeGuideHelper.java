/*
 * Decides whether to show the set-as-home guide dialog and shows it, keeping its throttling state
 * in shared preferences. showGuideIfNeeded runs shouldShowGuide, stores the show time, then builds
 * a MaterialDialog around HomeGuideView. The dialog's button and dismiss listeners call back into
 * this helper through the package-private clicked flag and the preference writers. A click sets
 * the do-not-show flag, and any other close raises the prompt count.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.LayoutInflater;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.theme.util.RomUtils;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.CleanDefaultLauncher;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;
import com.dalbenix.screen.lock.ui.helper.guide.home.dialog.MaterialDialog;

public class HomeGuideHelper {
    Context context;
    boolean clicked = false;

    public HomeGuideHelper(Context context) {
        this.context = context;
    }

    public void showGuideIfNeeded() {
        if (shouldShowGuide()) {
            // The time is saved before showing, so the one-day gap in shouldShowGuide counts from
            // when the dialog appeared.
            saveShowTime();
            showGuideDialog();
        }
    }

    /**
     * True unless screen lock is off, the home permission is already held, or RomUtils reports a
     * ROM whose stock launcher is the default and whose version is "v5", or "v6" on the one model
     * checked, compared ignoring case.
     */
    public static boolean isHomeGuideSupported(Context context) {

        if (!AppSettings.screenLockOpen) {
            return false;
        }

        if (HomeGuideActivity.hasHomePermission(context)) {
            return false;
        }

        if (RomUtils.isMiui() && "com.miui.home".equals(AppUtils.getDefaultLauncherPackage(context))) {

            String miuiRomVersionName = RomUtils.getMiuiVersion();

            if (miuiRomVersionName != null && miuiRomVersionName.equalsIgnoreCase("v5")) {
                // miui v5
                return false;
            }

            if (miuiRomVersionName != null && miuiRomVersionName.equalsIgnoreCase("v6") && Build.MODEL.equalsIgnoreCase("MI 2")) {
                // miui v6 on the MI 2
                return false;
            }
        }

        return true;
    }

    /**
     * Checks run in order and the first failure wins. This is not read-only: while fewer than
     * three unlocks are stored, it increments that counter and returns false. With a stored 0,
     * calls see 0, 1, 2 and return false, and the fourth reaches the later checks.
     */
    public boolean shouldShowGuide() {

        if (!isHomeGuideSupported(context)) {
            return false;
        }

        if (!HomeGuideActivity.canShowHomeGuide(context)) {
            return false;
        }

        SharedPreferences guideSp = AppHelper.getContext().getSharedPreferences(
                "sp_scoring_guide", Context.MODE_MULTI_PROCESS);

        // The count grows only on closes without a click, so after two such closes 2 > 1 stops the
        // guide.
        if (PrefsHelper.getPrefs("sp_default_main_process").getInt("show_home_guide_prompt_count") > 1) {
            Logger.log("显示次数大于2次，不显示桌面权限引导");
            return false;
        }

        // the guide waits for a few unlocks first
        int unlockTimes = guideSp.getInt("unlock_app_count", 0);
        if (unlockTimes < 3) {
            Logger.log("解锁次数小于3次，不显示桌面权限引导");
            SharedPreferences.Editor editor = guideSp.edit();
            editor.putInt("unlock_app_count", unlockTimes + 1).commit();
            return false;
        }

        boolean dontPrompt = PrefsHelper.getPrefs("sp_default_main_process").getBoolean("do_not_show_home_guide", false);
        if (dontPrompt) {
            Logger.log("已经显示过一次，并且操作过，不显示桌面权限引导");
            return false;
        }

        long showTime = PrefsHelper.getPrefs("sp_default_main_process").getLong("show_home_guide_time");
        // Example: shown 23 hours ago gives a gap under DAY_IN_MILLIS, so this returns false until
        // a full day passes.
        if (System.currentTimeMillis() - showTime < DateUtils.DAY_IN_MILLIS) {
            Logger.log("时间间隔小于一天，不显示桌面权限引导");
            return false;
        }

        return true;


    }

    /**
     * 显示提示对话框
     */
    private void showGuideDialog() {

        final MaterialDialog dialog = new MaterialDialog(context, R.style.scoring_dialog_fullscreen);

        HomeGuideView customView = (HomeGuideView) LayoutInflater
                .from(AppHelper.getContext()).inflate(R.layout.widget_home_guide_dialog_layout, null);
        // The listener gets this dialog so a click can close it; the dismiss listener then reads
        // clicked to record the outcome.
        customView.setButtonClickListener(new DialogButtonClickListener(this, dialog));
        dialog.setContentView(customView);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.setDismissible(false);
        dialog.show();

        AnalyticsHelper.recordEvent(context, "set_home", "f000_desktop_auth1_show");
    }

    final void launchCleanDefaultLauncher(Context context) {
        Intent intent = new Intent();
        intent.setClass(AppHelper.getContext(), CleanDefaultLauncher.class);
        context.startActivity(intent);
    }


    private void saveShowTime() {
        PrefsHelper.getPrefs("sp_default_main_process")
                .edit()
                .putLong("show_home_guide_time", System.currentTimeMillis())
                .commit();
    }

    final void increasePromptCount() {
        int times = PrefsHelper.getPrefs("sp_default_main_process").getInt("show_home_guide_prompt_count", 0);
        PrefsHelper.getPrefs("sp_default_main_process")
                .edit()
                .putInt("show_home_guide_prompt_count", times + 1)
                .commit();
    }

    final void saveDoNotShowFlag() {
        PrefsHelper.getPrefs("sp_default_main_process")
                .edit()
                .putBoolean("do_not_show_home_guide", true)
                .commit();
    }
}
