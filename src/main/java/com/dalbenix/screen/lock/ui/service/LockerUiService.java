/*
 * All work comes in through onStartCommand, chosen by action. The screen actions drive LockHost
 * through its numbered states, and the update actions reach the lock view as event Bundles,
 * through sendEvent or the weather paths. onCreate sets up the theme, the settings listeners, the
 * host and the overlay before any command arrives. Weather answers come back on WeatherCallback,
 * which holds only the host.
 */
package com.dalbenix.screen.lock.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.feature.forecast.model.WeatherInfo;
import com.dalbenix.screen.lock.g.b.weather.WeatherTask;
import com.dalbenix.screen.lock.screen.broadcast.MessageHandleHelper;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.widget.LockOverlay;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.weather.CityStore;

/**
 * Runs the lock screen. The screen going off shows the lock (LockHost), the screen going on
 * starts its live parts; the other actions bring the lock up to date: the password, the theme
 * (through LockOverlay's loading window), the wallpaper, the weather and the settings.
 */
public class LockerUiService extends Service {
    private LockHost host;
    private LockOverlay overlay;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock view is built from the current theme, so the theme is loaded first.
        ThemeManager.getInstance().loadCurrentTheme();
        MessageHandleHelper.getInstance().register();
        LockSettings.getInstance().register();
        // host must be set before the weather refresh below, which sends to host.getView().
        host = LockHost.getInstance();
        overlay = new LockOverlay(this, host);
        // the first lock after a start shows the saved city's weather
        refreshWeather();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a START_STICKY restart, gives a null action that matches no
        // branch.
        String action = intent == null ? null : intent.getAction();
        Logger.log("LockerUiService : " + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // ServiceActions sends this only while the lock is on. A lock that ran since the last
            // pause (2 resumed, 4 unlocked) stops its live parts and hides the password panel,
            // then shows again.
            if (host.isState(2) || host.isState(4)) {
                host.onPause();
            }
            // Example: a lock in state 2 is paused, then started; a lock in state 1 is only
            // started.
            host.onStart();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Only a lock that is shown (1 started, 3 paused) comes alive.
            if (host.isState(1) || host.isState(3)) {
                host.onResume();
            }
        } else if ("action_password_change".equals(action)) {
            // A password change is handled by running LockSettings' registration again, the same
            // call onCreate makes.
            LockSettings.getInstance().register();
        } else if ("action_theme_change".equals(action)) {
            overlay.show();
        } else if ("action_wallpaper_change".equals(action)) {
            sendEvent("wallpaper_change_path");
        } else if ("action_refresh_weather".equals(action)) {
            refreshWeather();
        } else if ("action_refresh_settings".equals(action)) {
            // The data extra names the changed setting; a missing extra is null and only reloads
            // the settings.
            onSettingChanged(intent.getStringExtra("data"));
        }
        return START_STICKY;
    }

    /**
     * The settings are read again (they may have been written by another process), then the lock
     * view hears of the change it shows.
     */
    private void onSettingChanged(String key) {
        // Reloaded for every key, so an unlisted key still refreshes AppSettings without sending
        // any event.
        AppSettings.load();
        if ("settings_is_open_weather".equals(key)) {
            sendEvent("weather_switch_change");
            // The switch event goes first; then a switch turned off sends empty weather content
            // and a switch turned on fetches fresh weather.
            refreshWeather();
        } else if ("settings_weather_until_type".equals(key)) {
            // A unit change needs no new fetch, only the event.
            sendEvent("weather_temp_until_change");
        } else if ("settings_weather_city_info".equals(key)) {
            refreshWeather();
        } else if ("settings_notifier_info".equals(key)) {
            host.getPhoneSmsObserver().reportCleanState();
        }
    }

    private void sendEvent(String key) {
        // The key names the event; its value is always true.
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        host.getView().onEvent(bundle);
    }

    /**
     * Fetches the saved city's weather while the weather is on; the answer goes to the lock view
     * as weather_content_change. With the weather off, the lock view is sent no weather (empty).
     */
    private void refreshWeather() {
        String cityCode = CityStore.getSavedCityCode();
        if (!AppSettings.weatherOpen) {
            Bundle bundle = new Bundle();
            bundle.putString("weather_content_change", "");
            host.getView().onEvent(bundle);
        } else if (!TextUtils.isEmpty(cityCode)) {
            // Each call starts a new task with a fresh WeatherCallback.
            new WeatherTask(false, cityCode, String.valueOf(System.currentTimeMillis()))
                    .addObserver(new WeatherCallback(host)).execute();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * WeatherTask posts the WeatherInfo, or null on a failed answer, through onResult.
     */
    static class WeatherCallback extends TaskObserverAdapter {
        final LockHost host;

        WeatherCallback(LockHost host) {
            this.host = host;
        }

        @Override
        public void onResult(Object data) {
            // A failed fetch sends nothing, so the earlier weather stays on the lock view.
            if (data != null) {
                Bundle bundle = new Bundle();
                bundle.putString("weather_content_change", ((WeatherInfo) data).content);
                host.getView().onEvent(bundle);
            }
        }
    }
}
