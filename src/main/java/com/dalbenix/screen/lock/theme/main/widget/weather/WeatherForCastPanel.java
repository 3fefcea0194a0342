/*
 * Fills up to six WeatherCellPanel children with daily forecasts: the first cell is labelled as
 * today, the others by each day's label, and each gets an icon and a high/low temperature pair.
 * setForecast stores the timestamp and list, so refreshCells can redraw them later in another unit
 * without new data.
 */
package com.dalbenix.screen.lock.theme.main.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.theme.base.weather.WeatherDataUtils;
import com.dalbenix.screen.lock.theme.base.weather.bean.DailyForecast;
import com.dalbenix.screen.lock.theme.main.MainResources.StringRes;

import java.util.List;

public class WeatherForCastPanel extends LinearLayout {

    private long time;
    private List forecasts;

    public WeatherForCastPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForecast(boolean celsius, long time, List forecasts) {
        this.time = time;
        this.forecasts = forecasts;

        refreshCells(celsius);
    }

    public void refreshCells(boolean celsius) {
        if (forecasts == null || forecasts.isEmpty()) return;

        // WeatherDataUtils picks the upcoming days from the stored list relative to the stored
        // time; entry i goes into child i.
        List upcoming = WeatherDataUtils.getDailyForecasts(time, forecasts);

        int count = 6;
        for (int i = 0; i < count; i++) {
            // Each cell has its own try, so a short list or a missing child only skips that cell:
            // with four upcoming days, get(4) and get(5) throw, and cells 4 and 5 keep their old
            // text.
            try{
                DailyForecast daily = (DailyForecast) upcoming.get(i);
                WeatherCellPanel cellPanel = (WeatherCellPanel) getChildAt(i);

                if (i == 0) {
                    cellPanel.setUpText(getResources().getString(StringRes.weather_today));
                } else {
                    cellPanel.setUpText(daily.label);
                }
                cellPanel.setIconType(daily.iconType);
                // Both values are formatted in the chosen unit, giving text of the form
                // high°/low°.
                cellPanel.setDownText(WeatherDataUtils.formatTemperature(celsius, (float) daily.high) + "°/"
                        + WeatherDataUtils.formatTemperature(celsius, (float) daily.low) + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
