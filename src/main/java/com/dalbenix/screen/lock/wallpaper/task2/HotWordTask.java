/*
 * Posts the list of hot search words from a cache file and refreshes that file from the network
 * when it is missing or at least a day old. When a cache exists, its possibly stale words are
 * posted first and the download only overwrites the file, so new words show on a later run.
 * Without a cache, the downloaded words are posted directly.
 */
package com.dalbenix.screen.lock.wallpaper.task2;

import android.text.format.DateUtils;

import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.core.util.HttpClient;
import com.dalbenix.screen.lock.settings.SdPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordTask extends ObservableTask {

    @Override
    public void run() {
        File file = new File(SdPaths.SdPathConstants.cacheDir + "hot_word");
        boolean isExist = file.exists();
        if (isExist) {
            String json = FileUtils.readString(file.getPath());
            parseHotWords(json);
        }
        //缓存不存在或已过期时更新
        if (!isExist || System.currentTimeMillis() - file.lastModified() >= DateUtils.DAY_IN_MILLIS) {
            //网络获取数据
            byte[] result = HttpClient.get("http://openbox.mobilem.360.cn/html/api/wallpaperhot.html");
            // Parses the download only when nothing was posted from the cache, so one run posts at
            // most one list.
            if (!isExist && result != null) {
                parseHotWords(new String(result));
            }
            if (result != null && result.length > 0) {
                // Empty or null bodies are not written, so an existing cache survives a failed
                // fetch.
                FileUtils.writeFile(result, file.getPath());
            }
        }
    }

    /**
     * Posts nothing when "data" is missing or empty; parse errors are only logged.
     */
    private void parseHotWords(String json) {
        try {
            List words = new ArrayList<>();
            JSONObject objectJson = new JSONObject(json);
            JSONArray jsonArray = objectJson.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    words.add(jsonArray.optString(i));
                }
                postResult(words);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
