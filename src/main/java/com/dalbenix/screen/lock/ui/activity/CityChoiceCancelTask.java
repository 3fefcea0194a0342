/*
 * Turns off automatic city positioning in the app settings and then closes the city choice screen,
 * in that order.
 */
package com.dalbenix.screen.lock.ui.activity;

import com.dalbenix.screen.lock.settings.AppSettings;

/**
 * 关闭自动定位并退出
 */
class CityChoiceCancelTask implements Runnable {

    final CityChoiceActivity activity;

    CityChoiceCancelTask(CityChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppSettings.update("settings_is_auto_position", false);
        activity.finish();
    }
}
