package com.dalbenix.screen.lock.feature.forecast.model;

import org.json.JSONObject;

/**
 * The weather server's answer for one city. The lock theme reads it as JSON text (the event
 * weather_content_change), so the text is what is kept.
 */
public class WeatherInfo {
	public String content;

	public void parse(JSONObject json) {
		content = json.toString();
	}
}
