/*
 * Launch screen that starts the lock service if the lock is on, then after 200 ms runs
 * SplashStartTask to build the ad helper and permission checker and request permissions. A grant
 * shows ads through SplashAdsTask on the UI thread; a refusal is counted and a dialog that cannot
 * be cancelled offers retry or quit, both of which finish the activity after more than five
 * refusals. onNewIntent and onResume do nothing until the checker exists.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.helper.PermissionChecker;
import com.dalbenix.screen.lock.ui.helper.SplashController;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;

/**
 * 开屏页
 *
 */
public class SplashActivity extends Activity implements PermissionChecker.PermissionCallback {

    /**
     * Created in SplashStartTask, so it is null for the first 200 ms after onCreate.
     */
    PermissionChecker permissionChecker;
    SplashController adsHelper;
    /**
     * Refusals so far; the retry and quit listeners finish the activity once it passes 5.
     */
    int refusalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // A lock switched on in an earlier run is armed again when the app starts.
        if (AppSettings.screenLockOpen) {
            startService(new Intent(this, LockerCoreService.class));
        }

        AppHelper.postDelayed(new SplashStartTask(this), 200L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Requests again with false, while the first request from SplashStartTask passes true;
        // skipped if the intent arrives before setup.
        if (permissionChecker != null) {
            permissionChecker.requestPermissions(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // SplashStartTask assigns adsHelper just before permissionChecker, so a non-null
        // permissionChecker means adsHelper is set too.
        if (permissionChecker != null) {
            adsHelper.resumeIfReady();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only reached after a request made through permissionChecker, so it is set here.
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            runOnUiThread(new SplashAdsTask(this));
        } else {
            refusalCount++;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.storage_permission_hint);
            builder.setPositiveButton(R.string.ok, new SplashRetryListener(this));
            builder.setNegativeButton(R.string.quit, new SplashQuitListener(this));
            AlertDialog dialog = builder.create();
            // Neither a touch outside nor the back key closes the dialog, so the user must choose
            // retry or quit.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
