package com.dalbenix.screen.lock.theme.main.widget.main;

/**
 * Posted by DateTimeView.onWeatherUpdated so that the weather refresh runs on the UI thread.
 */
class WeatherRefresher implements Runnable {
    final DateTimeView dateTimeView;

    WeatherRefresher(DateTimeView dtv) {
        dateTimeView = dtv;
    }

    @Override
    public void run() {
        dateTimeView.updateWeather();
    }
}
