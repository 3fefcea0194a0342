/*
 * Shows the app version and an upgrade button whose label and behavior depend on the shared
 * MainModel.upgradeInfo. A click either calls run() at once or posts a task with this activity as
 * the Runnable. run() then offers the upgrade or reports that none exists. startUpgrade() prefers
 * a store app when one is named and installed, and falls back to a direct download. launchMarket
 * is static and can be called with any Context.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.model.MainModel;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.receiver.UpgradeBroadcastReceiver;

/**
 * run() decides what the upgrade button does. onClick calls it directly once upgradeInfo is loaded;
 * otherwise it posts AboutUpgradeTask with this activity.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, Runnable {
    /**
     * Package-private and never assigned in this class; run() dismisses it only when it is
     * non-null and showing, so a null dialog is allowed.
     */
    ProgressDialog progressDialog;
    private TextView versionText;
    private Button checkUpdateButton;
    /**
     * True only when upgrade info already reported an upgrade in onCreate. In that case run()
     * starts the upgrade directly instead of asking again; when the info arrives after a click,
     * this stays false and a confirmation dialog is shown.
     */
    private boolean upgradeReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        MainModel.saveUpgradeVersion();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_arrow_back);
        toolbar.setTitle(R.string.nat_about);
        setSupportActionBar(toolbar);
        // Navigation clicks reach onClick, where any view other than the upgrade button is treated
        // as back.
        toolbar.setNavigationOnClickListener(this);

        versionText = findViewById(R.id.app_version);
        versionText.setText(AppUtils.getVersionName(this, getPackageName()));

        checkUpdateButton = findViewById(R.id.check_update_button);
        checkUpdateButton.setOnClickListener(this);
        // The label and upgradeReady are decided once here; info loaded later does not change the
        // button text.
        if (MainModel.upgradeInfo != null && MainModel.upgradeInfo.hasUpgrade) {
            checkUpdateButton.setText(R.string.upgrade_btn_yes);
            upgradeReady = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == checkUpdateButton) {

            // Recorded on every button click, before checking whether upgrade info is loaded.
            AnalyticsHelper.recordEvent(this, "upgrade", "click_upgrade_btn");
            if (MainModel.upgradeInfo == null) {
                AppHelper.post(new AboutUpgradeTask(this));
            } else {
                run();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void run() {
        // The dialog is closed before any result is shown, so it does not stay over the
        // confirmation dialog or toast.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (MainModel.upgradeInfo != null && MainModel.upgradeInfo.hasUpgrade) {
            // Example: upgrade known at creation gives upgradeReady true and goes straight to
            // startUpgrade; upgrade found only after the click shows the title, message and yes/no
            // buttons instead.
            if (upgradeReady) {
                startUpgrade();
            } else {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle(R.string.upgrade_title);
                builder.setMessage(MainModel.upgradeInfo.message);
                builder.setPositiveButton(R.string.upgrade_btn_yes, new UpgradeConfirmListener(this));
                builder.setNegativeButton(R.string.upgrade_btn_no, new NotUpgradeListener(this));
                builder.create().show();
            }
        } else {
            // This branch is reached both when no upgrade is offered and when upgradeInfo is still
            // null.
            Toast.makeText(AppHelper.getContext(), R.string.upgrade_no_new_version, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects upgradeInfo to be non-null; run() checks this before calling.
     */
    final void startUpgrade() {
        // With directDownload set, the store is skipped entirely.
        if (MainModel.upgradeInfo.directDownload) {
            downloadUpgrade();
        } else {
            if (!launchMarket(this, MainModel.upgradeInfo.marketPackage, "market://details?id=" + AppHelper.getContext().getPackageName())) {
                downloadUpgrade();
            } else {
                AnalyticsHelper.recordEvent(this, "upgrade", "upgrade_with_market");
            }
        }
    }

    /**
     * Any Throwable from starting the download shows an error toast; the analytics event is
     * recorded only when startDownload returned normally.
     */
    private void downloadUpgrade() {
        try {
            UpgradeBroadcastReceiver.startDownload(AppHelper.getContext(), MainModel.upgradeInfo.downloadUrl, MainModel.upgradeInfo.fileName);

            AnalyticsHelper.recordEvent(this, "upgrade", "upgrade_with_ftp");
        } catch (Throwable e) {
            Toast.makeText(AppHelper.getContext(), R.string.upgrade_download_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the activity was started; returns false without building an intent
     * when packageName is not installed, and false when startActivity throws.
     */
    public static boolean launchMarket(Context context, String packageName, String url) {
        if (!AppUtils.isInstalled(context, packageName)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);

        // From an Activity, NO_HISTORY keeps the store screen out of the back stack. Any other
        // Context needs NEW_TASK, because Android requires it to start an activity from outside an
        // activity.
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
