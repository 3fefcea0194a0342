/*
 * Handles a pick in the weather style dialog: it saves the index, shows its label on the style row
 * read back through AppSettings.weatherUntilType, then dismisses the dialog.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.settings.AppSettings;

/**
 * 天气显示样式选择监听
 *
 */
class WeatherUntilListener implements DialogInterface.OnClickListener {

    final WeatherActivity activity;

    WeatherUntilListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.update("settings_weather_until_type", which);

        String[] texts = activity.getResources().getStringArray(R.array.weather_template_array);
        activity.untilItem.setSwitchText(texts[AppSettings.weatherUntilType]);

        dialog.dismiss();
    }
}
