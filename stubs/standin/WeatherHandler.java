/*
 * Stand-in for the weather API the program calls (http://goweatherex.3g.cn/goweatherex/...):
 * city/getCity (cityId), city/search (k), city/gps (latlng = "lat,lng") and weather/getWeather
 * (w = city id, h = hours of hourly forecast). It works on the data files a test or run gives:
 * goweatherex/cities.json, a list of {"cityId","name","pinyin","lat","lng"}, and
 * goweatherex/weather/<cityId>.json, the "data" object of that city's weather. Answers are
 * {"status":1,"cities":[{"cityId","name"}]} or {"status":1,"data":{...}}; {"status":0} when the
 * request can't be answered.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

final class WeatherHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/goweatherex/".length());
        Map<String, String> query = StandInServer.query(ex);
        JSONObject answer;
        try {
            switch (path) {
                case "city/getCity":
                    answer = cities(query.get("cityId"), null, null);
                    break;
                case "city/search":
                    answer = cities(null, query.get("k"), null);
                    break;
                case "city/gps":
                    answer = cities(null, null, query.get("latlng"));
                    break;
                case "weather/getWeather":
                    answer = weather(query.get("w"), query.get("h"));
                    break;
                default:
                    StandInServer.notFound(ex);
                    return;
            }
        } catch (Exception e) {
            answer = null;
        }
        StandInServer.sendJson(ex, answer == null ? "{\"status\":0}" : answer.toString());
    }

    /** The cities with the id, or whose name or pinyin holds the keyword, or the nearest to latlng. */
    private static JSONObject cities(String id, String keyword, String latlng) throws Exception {
        JSONArray all = new JSONArray(StandInServer.readText("goweatherex/cities.json"));
        JSONArray found = new JSONArray();
        double lat = 0, lng = 0, best = Double.MAX_VALUE;
        if (latlng != null) {
            String[] parts = latlng.split(",");
            lat = Double.parseDouble(parts[0]);
            lng = Double.parseDouble(parts[1]);
        }
        for (int i = 0; i < all.length(); i++) {
            JSONObject city = all.getJSONObject(i);
            if (latlng != null) {
                double dLat = city.getDouble("lat") - lat;
                double dLng = (city.getDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
                double distance = dLat * dLat + dLng * dLng;
                if (distance < best) {
                    best = distance;
                    found = new JSONArray().put(brief(city));
                }
            } else if (id != null ? id.equals(city.getString("cityId"))
                    : keyword != null && !keyword.isEmpty()
                    && (city.getString("name").contains(keyword) || city.optString("pinyin")
                    .contains(keyword.toLowerCase(Locale.ROOT)))) {
                found.put(brief(city));
            }
        }
        return new JSONObject().put("status", 1).put("cities", found);
    }

    private static JSONObject brief(JSONObject city) throws Exception {
        return new JSONObject().put("cityId", city.getString("cityId")).put("name", city.getString("name"));
    }

    /** The city's weather, with the hourly forecast cut to h hours. */
    private static JSONObject weather(String id, String hours) throws Exception {
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        JSONObject data = new JSONObject(StandInServer.readText("goweatherex/weather/" + id + ".json"));
        JSONArray hourly = data.optJSONArray("hourly");
        if (hourly != null && hours != null) {
            JSONArray cut = new JSONArray();
            for (int i = 0; i < hourly.length() && i < Integer.parseInt(hours); i++) {
                cut.put(hourly.get(i));
            }
            data.put("hourly", cut);
        }
        return new JSONObject().put("status", 1).put("data", data);
    }
}
