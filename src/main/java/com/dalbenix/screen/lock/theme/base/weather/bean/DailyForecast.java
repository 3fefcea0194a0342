/*
 * One entry of WeatherInfo's daily list. getDailyForecasts compares date as text. high and low are
 * in Celsius, and label falls back to the date when none is sent.
 */
package com.dalbenix.screen.lock.theme.base.weather.bean;

/**
 * The forecast for one day (date yyyy-MM-dd), with the label shown for it.
 */
public class DailyForecast {
    public String date;
    public String label;
    public int iconType;
    public double high;
    public double low;
}
