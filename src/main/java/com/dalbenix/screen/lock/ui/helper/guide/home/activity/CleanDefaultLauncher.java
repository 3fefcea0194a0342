/*
 * Finishes as soon as it is created; when this app is not the default home, it first records the
 * current default home and enables the home-guide component.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 本应用不是默认桌面时，记录当前默认桌面。
 */
public class CleanDefaultLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!HomeGuideActivity.isSelfDefault(this)) {
            HomeGuideActivity.setAsDefaultHome(CleanDefaultLauncher.this);
        }
        finish();
    }
}
