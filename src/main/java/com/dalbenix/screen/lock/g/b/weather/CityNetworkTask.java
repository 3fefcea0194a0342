package com.dalbenix.screen.lock.g.b.weather;

import android.location.Location;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.HttpClient;
import com.dalbenix.screen.lock.feature.forecast.WeatherUtils;
import com.dalbenix.screen.lock.feature.forecast.model.CityItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up cities over HTTP. Each CityItem goes out through postComplete as soon as it is parsed,
 * and the full list then goes out through postResult.
 */
public class CityNetworkTask extends ObservableTask {

    private int mode;
    private String cityId;
    private String keyword;
    private Location location;

    private CityNetworkTask(int mode, String cityId, String keyword, Location location) {
        this.mode = mode;
        this.cityId = cityId;
        this.keyword = keyword;
        this.location = location;
    }

    /**
     * This is the only factory and it always uses mode 2, the GPS lookup. location must be
     * non-null, because it is read outside the try.
     */
    public static CityNetworkTask create(Location location) {
        return new CityNetworkTask(2, null, null, location);
    }

    @Override
    public void run() {
        String url = "http://goweatherex.3g.cn/goweatherex/";
        Map<String, String> params = WeatherUtils.getParams(AppHelper.getContext());
        switch (mode) {
            case 0:
                url += "city/getCity";
                params.put("cityId", cityId);
                break;
            case 1:
                url += "city/search";
                params.put("k", keyword);
                break;
            case 2:
                url += "city/gps";
                // Sent as "lat,lng", for example "39.9,116.4".
                params.put("latlng", location.getLatitude() + "," + location.getLongitude());
                break;
            default:
                break;
        }
        byte[] result = HttpClient.request(url, params);
        // A null or empty response ends the task without any callback.
        if (result != null && result.length > 0) {
            try {
                JSONObject json = new JSONObject(new String(result, "utf-8"));
                if (WeatherUtils.isSuccess(json)) {
                    List<CityItem> list = new ArrayList<CityItem>();
                    // If "cities" is missing, optJSONArray returns null and array.length() throws.
                    // That error is handled by postUpdate(-1) and then postResult(null).
                    JSONArray array = json.optJSONArray("cities");
                    for (int i = 0; i < array.length(); i++) {
                        CityItem cityItem = new CityItem();
                        cityItem.parse(array.optJSONObject(i));
                        list.add(cityItem);
                        postComplete(cityItem);
                    }
                    postResult(list);
                    // Returning here skips the postResult(null) below.
                    return;
                } else {
                    // 0 marks a failure reported by the service and -1 an exception; both are
                    // followed by postResult(null).
                    postUpdate(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                postUpdate(-1);
            }
            postResult(null);
        }
    }

}
