/*
 * Stand-in for the ad configuration server (service.ads.config.AdsConfigManager's CONFIG_URL,
 * /callLock/ads_config?version_code=N): answers the ad switches of the data file
 * ads_config/switches.json, plus "upgrade": the newest release of ads_config/releases.json (an
 * array of {version_code, message, direct_download, market_package, download_url, file_name})
 * that is newer than the caller's version_code. A download_url that is a path names a file this
 * server serves, and is answered as a full URL on it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class AdsConfigHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String switches = StandInServer.readText("ads_config/switches.json");
        if (switches == null) {
            StandInServer.notFound(ex);
            return;
        }
        int installed;
        try {
            installed = Integer.parseInt(StandInServer.query(ex).get("version_code"));
        } catch (NumberFormatException e) {
            StandInServer.send(ex, 400, new byte[0], null);
            return;
        }
        try {
            JSONObject config = new JSONObject(switches);
            JSONObject newest = null;
            String releases = StandInServer.readText("ads_config/releases.json");
            if (releases != null) {
                JSONArray list = new JSONArray(releases);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject release = list.getJSONObject(i);
                    int code = release.getInt("version_code");
                    if (code > installed && (newest == null || code > newest.getInt("version_code"))) {
                        newest = release;
                    }
                }
            }
            if (newest != null) {
                String url = newest.optString("download_url");
                if (url.startsWith("/")) {
                    newest.put("download_url", StandInServer.baseUrl() + url);
                }
                config.put("upgrade", newest);
            }
            StandInServer.sendJson(ex, config.toString());
        } catch (JSONException e) {
            StandInServer.send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }
}
