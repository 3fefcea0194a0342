/*
 * Applies a local theme for ThemeLocalDetailFragment and records the attempt. It then passes
 * ApplyResultTask to AppHelper.postDelayed with a delay of 1000.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.theme.ThemeManager;

class ApplyThemeTask implements Runnable {

    final ThemeLocalDetailFragment fragment;

    ApplyThemeTask(ThemeLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Native themes are keyed by nativeName with the flag true and apk themes by apkName with
        // false, matching the fragment's isCurrentTheme check.
        boolean applied = ThemeManager.getInstance().applyTheme(fragment.theme.isNative ? fragment.theme.nativeName : fragment.theme.apkName, fragment.theme.isNative);
        AnalyticsHelper.recordEvent(fragment.getActivity(), "local_theme_detail_applay", fragment.theme.label);
        AppHelper.postDelayed(new ApplyResultTask(this, applied), 1000);
    }
}
