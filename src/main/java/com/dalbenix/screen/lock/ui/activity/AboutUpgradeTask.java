package com.dalbenix.screen.lock.ui.activity;

import android.app.ProgressDialog;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.MainModel;
import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;

/**
 *  关于界面，检测更新，
 */
class AboutUpgradeTask implements Runnable {

    final AboutActivity activity;

    AboutUpgradeTask(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows progress, fetches upgrade info into MainModel.upgradeInfo, then posts the activity to
        // the work queue unless it is finishing.
        activity.progressDialog = new ProgressDialog(activity);
        String text = activity.getResources().getString(R.string.about_check_upgrade);
        activity.progressDialog.setMessage(text + "...");
        activity.progressDialog.show();

        MainModel.upgradeInfo = AdsConfigManager.getUpgradeInfo();

        if (!activity.isFinishing()) {
            AppHelper.postToWork(activity);
        }
    }
}
