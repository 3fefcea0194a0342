/*
 * Fetches a forecast for one city over HTTP. It sends the city code, an h value and a timestamp
 * along with the shared parameters from WeatherUtils. On a success response it posts the raw JSON
 * and then a parsed WeatherInfo. A failure reported by the service posts update 0, an exception
 * posts -1, and both then end with postResult(null).
 */
package com.dalbenix.screen.lock.g.b.weather;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.HttpClient;
import com.dalbenix.screen.lock.feature.forecast.WeatherUtils;
import com.dalbenix.screen.lock.feature.forecast.model.WeatherInfo;

import java.util.Map;

import org.json.JSONObject;

public class WeatherTask extends ObservableTask {

    /**
     * Sets the h parameter: true sends "12" and false sends "24".
     */
    private boolean small;
    private String cityCode;
    private String timestamp;

    public WeatherTask(boolean small, String cityCode, String timestamp) {
        this.small = small;
        this.cityCode = cityCode;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        Map<String, String> params = WeatherUtils.getParams(AppHelper.getContext());
        params.put("w", cityCode);
        params.put("h", small ? "12" : "24");
        params.put("timestamp", timestamp);
        String url = "http://goweatherex.3g.cn/goweatherex/weather/getWeather";
        byte[] result = HttpClient.request(url, params);
        // A null or empty response posts nothing at all, not even postResult(null), so listeners
        // get no callback.
        if (result != null && result.length > 0) {
            try {
                JSONObject json = new JSONObject(new String(result, "utf-8"));
                if (WeatherUtils.isSuccess(json)) {
                    // The raw JSON is posted before parsing. If info.parse throws, listeners still
                    // have the JSON but then receive postUpdate(-1) and postResult(null).
                    postComplete(json);
                    WeatherInfo info = new WeatherInfo();
                    info.parse(json);
                    postResult(info);
                    return;
                } else {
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
