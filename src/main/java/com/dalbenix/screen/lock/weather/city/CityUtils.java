/*
 * Runs a city search synchronously by calling the task's run directly instead of execute, and
 * catches the posted result with a private observer.
 */
package com.dalbenix.screen.lock.weather.city;

import android.content.Context;

import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.g.b.weather.CityDbQueryTask;

import java.util.List;

/**
 * Search in the city database while the user types.
 */
public class CityUtils {

	/**
	 * Cities whose name or pinyin starts with keyword (CityDbQueryTask's search), read at once.
	 * Called on the main thread, where the task's result arrives before run returns.
	 */
	public static List searchCities(Context context, String keyword) {
		SearchResult result = new SearchResult();
		CityDbQueryTask task = new CityDbQueryTask(2, keyword, null);
		task.addObserver(result);
		task.run();
		// Still null if the task posted nothing before run returned.
		return result.cities;
	}

	private static class SearchResult extends TaskObserverAdapter {
		List cities;

		@Override
		public void onResult(Object data) {
			cities = (List) data;
		}
	}
}
