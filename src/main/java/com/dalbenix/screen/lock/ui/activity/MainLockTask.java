/*
 * Reads the current lock state label from the LockSettings singleton and hands it to MainActivity
 * to refresh the password tip.
 */
package com.dalbenix.screen.lock.ui.activity;

import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.screen.controller.LockSettings;

/**
 * 更新密码提示
 */
class MainLockTask implements Runnable {

    final MainActivity activity;

    MainLockTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IndexedLabel tip = LockSettings.getInstance().getState();
        activity.updatePasswordTip(tip);
    }
}
