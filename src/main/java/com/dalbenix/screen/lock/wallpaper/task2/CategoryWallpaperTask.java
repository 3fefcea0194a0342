/*
 * Loads one page of a category's wallpapers from an offset and reports it to observers, either as
 * a WallpaperPage via postResult or as a LoadError via postUpdate. A cache file per category and
 * offset is used while it is less than a day old. Otherwise the page is fetched over HTTP, and the
 * raw response is written to that file only after it parses.
 */
package com.dalbenix.screen.lock.wallpaper.task2;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.core.util.HttpClient;
import com.dalbenix.screen.lock.settings.SdPaths;
import com.dalbenix.screen.lock.wallpaper.model.LoadError;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryWallpaperTask extends ObservableTask {

    private int start;
    private long categoryId;
    private String cachePath;

    public CategoryWallpaperTask(long id, int start) {
        this.start = start;
        this.categoryId = id;
        // Category 5 at start 40 gives the file "5_40" under cacheDir.
        cachePath = SdPaths.SdPathConstants.cacheDir + categoryId + "_" + start;
    }

    @Override
    public void run() {
        File cache = new File(cachePath);
        // 如果未到缓存更新时间，获取缓存数据
        if (cache.exists() && System.currentTimeMillis() - cache.lastModified() < DateUtils.DAY_IN_MILLIS) {
            // If the cached text is empty, nothing is posted and no network fetch happens. Cached
            // text that no longer parses posts code 2 through parseWallpapers.
            String json = FileUtils.readString(cache.getPath());
            if (!TextUtils.isEmpty(json)) {
                parseWallpapers(json);
            }
        } else {
            // 网络获取壁纸数据
            fetchFromNetwork();
        }
    }

    private void fetchFromNetwork() {
        // Requests 20 items, which matches the step of 20 the category fragment adds to start.
        String path = String.format("http://wallpaper.apc.360.cn/index.php?c=WallPaperAndroid&a=getAppsByCategory&cid=%d&start=%d&count=%d", categoryId, start, 20);
        byte[] result = HttpClient.get(path);
        if (result != null && result.length > 0) {
            // The raw bytes are cached only when they parse, and the write also resets the
            // 24-hour window.
            if (parseWallpapers(new String(result))) {
                FileUtils.writeFile(result, cachePath);
            }
        } else {
            // A null or empty body posts code 2 and leaves the cache untouched.
            postUpdate(new LoadError(categoryId, start, 2));
        }
    }

    /**
     * Returns true whenever the JSON parses, including an empty or missing "data" array (code 1),
     * so such a response is cached as well. Items with no image URL are dropped, so a page can
     * hold fewer items than the array, or none at all.
     */
    private boolean parseWallpapers(String json) {
        try {
            List wallpapers = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Wallpaper wallpaper = new Wallpaper();
                    wallpaper.parseJson(jsonArray.optJSONObject(i));
                    if (!wallpaper.hasNoImageUrl()) {
                        wallpapers.add(wallpaper);
                    }
                }
                postResult(new WallpaperPage(categoryId, start , wallpapers));
            } else {
                postUpdate(new LoadError(categoryId, start, 1));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            postUpdate(new LoadError(categoryId, start, 2));
            return false;
        }
    }
}
