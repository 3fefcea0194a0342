/*
 * Requests one search page of up to 99 results from an offset and posts a WallpaperPage keyed by
 * the keyword, or a LoadError with code 1 when "data" is missing or empty, or code 2 when the body
 * is null or empty or fails to parse. Nothing is cached.
 */
package com.dalbenix.screen.lock.wallpaper.task2;

import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.HttpClient;
import com.dalbenix.screen.lock.wallpaper.model.LoadError;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTask extends ObservableTask {

    private int start;
    private String keyword;

    public SearchTask(int start, String keyword) {
        this.start = start;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // The keyword must be non-null; it is trimmed and then URL-encoded with the platform
        // default charset by the single-argument URLEncoder.encode.
        String path = String.format("http://wallpaper.apc.360.cn/index.php?c=WallPaper&a=search&start=%d&count=99&kw=%s", start, URLEncoder.encode(keyword.trim()));
        byte[] result = HttpClient.get(path);
        if (result != null && result.length > 0) {
            try {
                List wallpapers = new ArrayList<>();
                JSONObject jsonObj = new JSONObject(new String(result));
                JSONArray jsonArray = jsonObj.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Wallpaper wallpaper = new Wallpaper();
                        // Image fields come from WallpaperResolver, and items left without an
                        // image URL are skipped.
                        wallpaper.parseJsonWithExtras(jsonArray.optJSONObject(i));
                        if (!wallpaper.hasNoImageUrl()) {
                            wallpapers.add(wallpaper);
                        }
                    }
                    postResult(new WallpaperPage(keyword, start, wallpapers));
                } else {
                    postUpdate(new LoadError(keyword, start, 1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                postUpdate(new LoadError(keyword, start, 2));
            }
        } else {
            postUpdate(new LoadError(keyword, start, 2));
        }
    }
}
