/*
 * Static helpers a theme uses to render weather. They convert Celsius to whole degrees, keep the
 * daily forecasts from today on, and build a list of hour slots that then picks matching hourly
 * forecasts. All times are epoch milliseconds, read in the device's default time zone.
 */
package com.dalbenix.screen.lock.theme.base.weather;

import com.dalbenix.screen.lock.theme.base.weather.bean.DailyForecast;
import com.dalbenix.screen.lock.theme.base.weather.bean.HourlyForecast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Unit conversion and the choice of forecasts shown from the weather's data time.
 */
public class WeatherDataUtils {

    /**
     * Whole degrees of a Celsius temperature, in Celsius or, with celsius false, Fahrenheit:
     * 21.6 gives 22, or 71.
     */
    public static int formatTemperature(boolean celsius, float temperature) {
        // Math.round(float) rounds halves upward, so -2.5 gives -2. In Fahrenheit, -40 stays -40.
        return Math.round(celsius ? temperature : temperature * 9 / 5 + 32);
    }

    /**
     * The forecasts from the day of time on, in their order.
     */
    public static List getDailyForecasts(long time, List forecasts) {
        // Locale.US keeps the digits ASCII. Since yyyy-MM-dd is zero-padded, comparing these
        // strings as text orders them by date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        List<DailyForecast> result = new ArrayList<DailyForecast>();
        for (Object forecast : forecasts) {
            DailyForecast daily = (DailyForecast) forecast;
            // Entries with a null date are skipped. A date equal to today compares as 0 and is
            // kept, while any earlier day compares below 0 and is dropped.
            if (daily.date != null && daily.date.compareTo(today) >= 0) {
                result.add(daily);
            }
        }
        return result;
    }

    /**
     * count hours of the day, step hours apart, starting from the hour of time: 22 with step 1
     * gives 22, 23, 0, 1...
     */
    public static int[] getHourIndexes(long time, int step, int count) {
        // The hour comes from the default time zone's calendar, so the same time can give a
        // different starting hour on another device setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int[] hours = new int[count];
        for (int i = 0; i < count; i++) {
            // The modulo wraps past midnight. For example, hour 22 with step 3 and count 4 gives
            // 22, 1, 4, 7.
            hours[i] = (hour + i * step) % 24;
        }
        return hours;
    }

    /**
     * The forecast of each hour, in the order of hours; an hour without one is left out.
     */
    public static List getHourlyForecasts(List hourly, int[] hours) {
        List<HourlyForecast> result = new ArrayList<HourlyForecast>();
        // Hours are taken in the order of the hours array, not the list's order. Given hours {22,
        // 23, 0} and forecasts for 23 and 0 only, the result is [23, 0].
        for (int hour : hours) {
            for (Object forecast : hourly) {
                // The first forecast with a matching hour wins. If the hours array repeats an
                // hour, that same forecast is added again.
                if (((HourlyForecast) forecast).hour == hour) {
                    result.add((HourlyForecast) forecast);
                    break;
                }
            }
        }
        return result;
    }
}
