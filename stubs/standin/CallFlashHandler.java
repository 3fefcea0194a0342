/*
 * Stand-in for the call-effects list (callLock/call_flash): sends the data file
 * callLock/call_flash, a JSON array of {"name","url","type":"mp4|gif"}, with each url that has no
 * scheme made a URL of this server, where the media files are served as plain data files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

final class CallFlashHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String text = StandInServer.readText(path);
        if (text == null) {
            StandInServer.notFound(ex);
            return;
        }
        try {
            JSONArray list = new JSONArray(text);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                String url = item.optString("url");
                if (!url.isEmpty() && !url.contains("://")) {
                    item.put("url", StandInServer.baseUrl() + "/" + url);
                }
            }
            StandInServer.sendJson(ex, list.toString());
        } catch (JSONException e) {
            StandInServer.sendFile(ex, StandInServer.dataFile(path));
        }
    }
}
