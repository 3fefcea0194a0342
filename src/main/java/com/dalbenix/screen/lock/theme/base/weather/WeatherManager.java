/*
 * Process-wide holder of the latest parsed weather, plus a list of listeners. The host passes the
 * raw JSON text to onContentChange. A successful parse replaces the held WeatherInfo and then
 * calls every registered listener. Views can also read the current value at any time through
 * getWeatherInfo.
 */
package com.dalbenix.screen.lock.theme.base.weather;

import com.dalbenix.screen.lock.theme.base.weather.bean.WeatherInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the last weather the host sent (the event "weather_content_change") for the theme's views,
 * and tells them when it changes.
 */
public class WeatherManager {
    private static WeatherManager instance;

    private final List<WeatherListener> listeners = new ArrayList<WeatherListener>();
    private WeatherInfo weatherInfo;

    /**
     * The instance is created lazily on the first call. The class lock keeps two threads from
     * creating two instances.
     */
    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public synchronized void addListener(WeatherListener listener) {
        // Adding a listener twice has no effect, so each listener is called once per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(WeatherListener listener) {
        listeners.remove(listener);
    }

    /**
     * Null until weather that could be read has arrived.
     */
    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * Empty text (the weather switched off) drops the weather held; other text that can't be read
     * as weather leaves the last weather in place.
     */
    public void onContentChange(String content) {
        // Empty text clears the held weather and returns before any listener is called.
        if (content.isEmpty()) {
            weatherInfo = null;
            return;
        }
        // Parsing goes into a fresh object, so a failed parse returns before weatherInfo or any
        // listener is touched.
        WeatherInfo info = new WeatherInfo();
        try {
            info.parse(new JSONObject(content));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        weatherInfo = info;
        List<WeatherListener> current;
        synchronized (this) {
            // Listeners are called on a copy of the list, taken under the lock. A listener can
            // therefore add or remove listeners during its callback without disturbing the loop.
            current = new ArrayList<WeatherListener>(listeners);
        }
        for (WeatherListener listener : current) {
            // Callbacks run on the thread that called onContentChange. By then weatherInfo already
            // holds info, so getWeatherInfo inside a callback returns the new value.
            listener.onWeatherUpdated(info);
        }
    }

    public interface WeatherListener {
        void onWeatherUpdated(WeatherInfo info);
    }
}
