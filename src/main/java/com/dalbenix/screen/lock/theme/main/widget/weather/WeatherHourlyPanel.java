/*
 * Fills up to six WeatherCellPanel children with hourly forecasts, each showing the hour as HH:00,
 * an icon and one temperature. setHourly stores the base time and the full hourly list, and
 * refreshCells picks six entries by index, so it can be called again with only a new unit.
 */
package com.dalbenix.screen.lock.theme.main.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.theme.base.weather.WeatherDataUtils;
import com.dalbenix.screen.lock.theme.base.weather.bean.HourlyForecast;

import java.util.List;

public class WeatherHourlyPanel extends LinearLayout {

    private long time;
    private List hourly;

    public WeatherHourlyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setHourly(boolean celsius, long time, List hourly) {
        this.time = time;
        this.hourly = hourly;

        refreshCells(celsius);
    }

    public void refreshCells(boolean celsius) {
        if (hourly == null || hourly.isEmpty()) return;

        int count = 6;
        // The indexes come from the stored time with arguments 1 and count, and getHourlyForecasts
        // maps them to entries; entry i fills child i.
        int[] hourIndexes = WeatherDataUtils.getHourIndexes(time, 1, count);
        List upcoming = WeatherDataUtils.getHourlyForecasts(hourly, hourIndexes);

        for (int i = 0; i < count; i++) {
            // A failure in one cell, such as fewer entries than cells, is caught and printed, and
            // that cell keeps its old content.
            try{
                HourlyForecast forecast = (HourlyForecast) upcoming.get(i);

                WeatherCellPanel cellPanel = (WeatherCellPanel) getChildAt(i);
                cellPanel.setUpText(formatHour(forecast.hour));
                cellPanel.setIconType(forecast.iconType);
                cellPanel.setDownText(WeatherDataUtils.formatTemperature(celsius, forecast.temp) + "°");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String formatHour(int hour) {
        // Pads single-digit hours with a zero: 7 becomes 07:00, while 14 becomes 14:00.
        return hour < 10 ? ("0" + hour + ":00") : (hour + ":00");
    }
}
