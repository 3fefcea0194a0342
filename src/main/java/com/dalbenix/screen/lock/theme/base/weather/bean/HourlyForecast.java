/*
 * One entry of WeatherInfo's hourly list. getHourlyForecasts matches it by hour, and temp is in
 * Celsius.
 */
package com.dalbenix.screen.lock.theme.base.weather.bean;

/**
 * The forecast for one hour of the day (0 to 23).
 */
public class HourlyForecast {
    public int hour;
    public int iconType;
    public float temp;
}
