package com.dalbenix.screen.lock.feature.forecast.model;

import org.json.JSONObject;

/**
 * A city as the weather server returns it: {"cityId":"101010100","name":"北京"}.
 */
public class CityItem {
	public String cityCode;
	public String cityName;

	public void parse(JSONObject json) {
		cityCode = json.optString("cityId");
		cityName = json.optString("name");
	}
}
