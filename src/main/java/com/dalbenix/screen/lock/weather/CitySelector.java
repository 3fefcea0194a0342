/*
 * Resolves a CityItem from the device's last known location. locate reads a cached location and,
 * when there is one, runs CityNetworkTask with this object as its observer; onResult then reports
 * to the listener. setListener must be called before locate, because both paths call the listener
 * without a null check.
 */
package com.dalbenix.screen.lock.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.feature.forecast.model.CityItem;
import com.dalbenix.screen.lock.g.b.weather.CityNetworkTask;

import java.util.List;

/**
 * Finds the city the phone is in: its last known location goes to the server's city/gps lookup.
 * The listener gets the first city found, or null when there is no location or no city.
 */
public class CitySelector extends TaskObserverAdapter {
	private Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void locate() {
		Location location = getLastLocation();
		if (location == null) {
			// With no location at all the answer is given at once, before locate returns.
			listener.onCityLocated(null);
		} else {
			CityNetworkTask.create(location).addObserver(this).execute();
		}
	}

	/**
	 * The network provider's fix first, then the GPS one. Without the permission there is none.
	 */
	private Location getLastLocation() {
		LocationManager manager = (LocationManager) AppHelper.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException | IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * CityNetworkTask posts the city list, or null on a failed answer, through onResult.
	 */
	@Override
	public void onResult(Object data) {
		List list = (List) data;
		// Only the first entry is used, and the cast expects the list to hold CityItem objects.
		listener.onCityLocated(list == null || list.isEmpty() ? null : (CityItem) list.get(0));
	}

	public interface Listener {
		void onCityLocated(CityItem city);
	}
}
