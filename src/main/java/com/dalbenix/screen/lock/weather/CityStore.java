/*
 * Keeps the selected weather city as a small JSON string in AppSettings. saveCity builds the
 * object and writes it with AppSettings.update, and the getters parse AppSettings.weatherCityInfo
 * again on every call.
 */
package com.dalbenix.screen.lock.weather;

import com.dalbenix.screen.lock.settings.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather city, kept in settings_weather_city_info as {"code":...,"name":...}. Saving it
 * through AppSettings tells LockerUiService, which fetches the new city's weather.
 */
public class CityStore {

	public static void saveCity(String cityCode, String cityName) {
		try {
			JSONObject json = new JSONObject();
			json.put("code", cityCode);
			json.put("name", cityName);
			AppSettings.update("settings_weather_city_info", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when no city is saved.
	 */
	public static String getSavedCityName() {
		return read("name");
	}

	public static String getSavedCityCode() {
		return read("code");
	}

	private static String read(String key) {
		// Missing or empty settings, a string that will not parse, and a missing key all give
		// null.
		if (AppSettings.weatherCityInfo == null || AppSettings.weatherCityInfo.isEmpty()) {
			return null;
		}
		try {
			// optString with a null default returns null when the key is absent.
			return new JSONObject(AppSettings.weatherCityInfo).optString(key, null);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
