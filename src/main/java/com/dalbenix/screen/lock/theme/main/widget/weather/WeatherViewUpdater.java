/*
 * Posted by WeatherPanel, so running it calls updateViews on that panel's UI thread.
 */
package com.dalbenix.screen.lock.theme.main.widget.weather;

class WeatherViewUpdater implements Runnable {

    final WeatherPanel panel;

    WeatherViewUpdater(WeatherPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.updateViews();
    }
}
