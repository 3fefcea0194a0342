/*
 * Applies a store theme for OnlineThemeDetailFragment. It then passes ApplyOnlineResultTask to
 * AppHelper.postDelayed with a delay of 1000 to report the result back.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.theme.ThemeManager;

class ApplyOnlineThemeTask implements Runnable {

    final OnlineThemeDetailFragment fragment;

    ApplyOnlineThemeTask(OnlineThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean applied = false;
        // An installed theme package takes priority over a downloaded file. The flag is false for
        // a package and true for a file path, the same pairs the fragment passes to
        // isCurrentTheme. With neither present, applied stays false.
        if (AppUtils.isInstalled(fragment.getContext(), fragment.theme.getThemePackage())) {
            applied = ThemeManager.getInstance().applyTheme(fragment.theme.getThemePackage(), false);
        } else if (FileUtils.exists(fragment.theme.getLocalDownloadPath())) {
            applied = ThemeManager.getInstance().applyTheme(fragment.theme.getLocalDownloadPath(), true);
        }
        // Recorded whether or not the apply succeeded.
        AnalyticsHelper.recordEvent(fragment.getActivity(), "online_theme_detail_applay", fragment.theme.getBaseUrl());
        AppHelper.postDelayed(new ApplyOnlineResultTask(this, applied), 1000);
    }
}
