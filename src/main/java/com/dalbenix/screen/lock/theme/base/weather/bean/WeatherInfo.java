/*
 * Parses the weather JSON into plain fields. Data holds the time, city, current conditions and the
 * hourly and daily lists. parse builds a complete new Data and assigns it only at the end.
 * Required fields are read with getX, which throws when they are missing. Optional ones use optX
 * with defaults.
 */
package com.dalbenix.screen.lock.theme.base.weather.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather server's answer, as the lock screen gets it (temperatures in Celsius, times in
 * milliseconds):
 * {"status":1, "data":{"time":..., "city":{"name":...},
 * "current":{"temp":..., "type":..., "weatherText":...},
 * "hourly":[{"hour":..., "type":..., "temp":...}, ...],
 * "daily":[{"date":"yyyy-MM-dd", "label":..., "type":..., "high":..., "low":...}, ...]}}.
 * Types: 1 unknown, 2 sunny, 3 cloudy, 4 overcast, 5 snowy, 6 fog, 7 rainy, 8 thunderstorm.
 */
public class WeatherInfo {
    public Data data;

    public static class Data {
        public long time;
        public City city = new City();
        public Current current = new Current();
        public List<HourlyForecast> hourly = new ArrayList<HourlyForecast>();
        public List<DailyForecast> daily = new ArrayList<DailyForecast>();
    }

    public static class City {
        public String name;
    }

    public static class Current {
        public double temp;
        public int type;
        public String weatherText;
    }

    public void parse(JSONObject json) throws Exception {
        // A missing "data" object, "time", "current" or current "temp" throws a JSONException out
        // of parse. The "status" field is not read.
        JSONObject d = json.getJSONObject("data");
        Data parsed = new Data();
        parsed.time = d.getLong("time");
        JSONObject city = d.optJSONObject("city");
        // The city object is optional. Without it, or without a "name", the name stays null.
        parsed.city.name = city == null ? null : city.optString("name", null);
        JSONObject current = d.getJSONObject("current");
        parsed.current.temp = current.getDouble("temp");
        // A missing type defaults to 1, which is unknown in the type list above. Missing
        // weatherText becomes an empty string.
        parsed.current.type = current.optInt("type", 1);
        parsed.current.weatherText = current.optString("weatherText", "");
        JSONArray hourly = d.optJSONArray("hourly");
        // A missing "hourly" array leaves the list empty. Within each entry, "hour" and "temp" are
        // required, and a missing one throws.
        for (int i = 0; hourly != null && i < hourly.length(); i++) {
            JSONObject h = hourly.getJSONObject(i);
            HourlyForecast forecast = new HourlyForecast();
            forecast.hour = h.getInt("hour");
            forecast.iconType = h.optInt("type", 1);
            forecast.temp = (float) h.getDouble("temp");
            parsed.hourly.add(forecast);
        }
        JSONArray daily = d.optJSONArray("daily");
        for (int i = 0; daily != null && i < daily.length(); i++) {
            JSONObject day = daily.getJSONObject(i);
            DailyForecast forecast = new DailyForecast();
            forecast.date = day.getString("date");
            // A day without a label uses its date string as the label. "date", "high" and "low"
            // are required.
            forecast.label = day.optString("label", forecast.date);
            forecast.iconType = day.optInt("type", 1);
            forecast.high = day.getDouble("high");
            forecast.low = day.getDouble("low");
            parsed.daily.add(forecast);
        }
        // data is assigned only after everything parsed. If any step throws, this object keeps its
        // previous data, or null.
        data = parsed;
    }
}
