/*
 * Stand-in for the 360 wallpaper API (index.php): a category's wallpapers
 * (c=WallPaperAndroid&a=getAppsByCategory&cid=&start=&count=) and the keyword search
 * (c=WallPaper&a=search&start=&count=&kw=), paged from the data file wallpaper/wallpapers.json, a
 * JSON array of {"id","class_id","url","resolution":"WxH","tag","create_time","fav_total"}.
 * A url without a scheme is taken as a path of this server. Search results give the picture as
 * img_W_H, the sized form (bdm/W_H_85/) of the url that WallpaperImageHandler serves.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

final class WallpaperApiHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        String text = StandInServer.readText("wallpaper/wallpapers.json");
        if (text == null) {
            StandInServer.notFound(ex);
            return;
        }
        try {
            JSONArray all = new JSONArray(text);
            int start = Integer.parseInt(q.getOrDefault("start", "0"));
            int count = Integer.parseInt(q.getOrDefault("count", "20"));
            boolean search = "search".equals(q.get("a"));
            String keyword = q.getOrDefault("kw", "").trim();
            JSONArray page = new JSONArray();
            int matched = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                boolean match = search
                        ? !keyword.isEmpty() && item.optString("tag").contains(keyword)
                        : String.valueOf(item.optLong("class_id")).equals(q.get("cid"));
                if (match && matched++ >= start && page.length() < count) {
                    page.put(search ? searchEntry(item) : categoryEntry(item));
                }
            }
            StandInServer.sendJson(ex, new JSONObject().put("errno", "0").put("data", page).toString());
        } catch (JSONException | NumberFormatException e) {
            StandInServer.send(ex, 400, new byte[0], null);
        }
    }

    private static String absolute(String url) {
        return url.contains("://") ? url : StandInServer.baseUrl() + "/" + url;
    }

    private static JSONObject categoryEntry(JSONObject item) throws JSONException {
        return new JSONObject().put("id", item.opt("id")).put("class_id", item.opt("class_id"))
                .put("url", absolute(item.optString("url"))).put("create_time", item.opt("create_time"))
                .put("fav_total", item.opt("fav_total"));
    }

    private static JSONObject searchEntry(JSONObject item) throws JSONException {
        String url = absolute(item.optString("url"));
        String size = item.optString("resolution").replace('x', '_');
        int slash = url.lastIndexOf('/');
        return new JSONObject().put("id", item.opt("id")).put("class_id", item.opt("class_id"))
                .put("resolution", item.optString("resolution"))
                .put("img_" + size, url.substring(0, slash + 1) + "bdm/" + size + "_85" + url.substring(slash))
                .put("create_time", item.opt("create_time")).put("fav_total", item.opt("fav_total"));
    }
}
