package com.dalbenix.screen.lock.ui.helper;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.theme.ThemeManager;

class SplashDataListener extends TaskObserverAdapter {
    final SplashController owner;

    SplashDataListener(SplashController controller) {
        owner = controller;
    }

    /**
     * LockSettingsTask delivers its result through onResult, so this is the success path.
     */
    @Override
    public void onResult(Object obj) {
        onDataLoaded((IndexedLabel) obj);
    }

    public void onDataLoaded(IndexedLabel label) {
        super.onResult(label);
        LockSettings.getInstance().setState(label);
        ThemeManager.getInstance().loadCurrentTheme();
        // Set before the click check so resumeIfReady can open the page after an ad click.
        owner.dataReady = true;
        // Example: after 1200 ms the delay is max(3800, 2000) = 3800 ms; after 4000 ms it is 2000
        // ms.
        long time = System.currentTimeMillis() - owner.startTime;
        if (!owner.clicked) {
            // the splash stays at least 2s and at most 5s after the ad was shown
            AppHelper.postDelayedToWork(new SplashStartTask(this), Math.max(5000L - time, 2000L));
        }
    }



}
