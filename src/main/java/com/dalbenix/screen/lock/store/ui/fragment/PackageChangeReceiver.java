/*
 * Handles newly installed packages for OnlineThemeDetailFragment: when the added package is the
 * theme's package, the button moves to state 3, ready to apply.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class PackageChangeReceiver extends BroadcastReceiver {

    final OnlineThemeDetailFragment fragment;

    PackageChangeReceiver(OnlineThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // For a package: data URI, the scheme-specific part is the package name. A match sets
            // state 3 even if the state was 4.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(packageName) && packageName.equals(fragment.theme.getThemePackage())) {
                fragment.downloadState = 3;
                fragment.updateButtonState();
            }
        }

    }
}
