/*
 * Loads the list of call-flash themes as an ObservableTask, using a cached copy of the server list
 * while it is under 48 hours old and downloading it otherwise. Each JSON entry becomes a CallTheme
 * with a color from the call_default_color resource array, and the whole list is delivered through
 * postResult, while failures are reported as postUpdate codes.
 */
package com.dalbenix.screen.lock.effects.flash;

import android.text.TextUtils;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.core.util.HttpClient;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.settings.SdPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CallFlashLoader extends ObservableTask {

    private String cachePath = SdPaths.SdPathConstants.effectsCacheDir + "call_flash";
    private String[] colors;

    @Override
    public void run() {
        colors = AppHelper.getContext().getResources().getStringArray(R.array.call_default_color);
        File file = new File(cachePath);
        // cached file is used for two days
        if (file.exists() && System.currentTimeMillis() - file.lastModified() < 172800000L) {
            String config = FileUtils.readString(file.getPath());
            // A fresh cache file that reads as empty posts neither a result nor an update code.
            if (!TextUtils.isEmpty(config)) {
                parseFlashes(config);
            }
        } else {
            download();
        }
    }

    private void download() {
        byte[] data = HttpClient.get("https://cdn.example/callLock/call_flash");
        // A null or empty response posts update code 1 and writes no cache; so does a list that
        // fails to parse (code 2), so the next load asks the server again.
        if (data != null && data.length > 0) {
            // The bytes are decoded with the platform default charset, and only a response that
            // parses is written, so the cache holds the raw bytes of a list that was accepted.
            if (parseFlashes(new String(data))) {
                FileUtils.writeFile(data, cachePath);
            }
        } else {
            postUpdate(1);
        }
    }

    private boolean parseFlashes(String config) {
        try {
            List<CallTheme> list = new ArrayList<>();
            JSONArray themes = new JSONArray(config);
            if (themes != null && themes.length() > 0) {
                for (int i = 0; i < themes.length(); i++) {
                    CallTheme item = new CallTheme();
                    // Colors cycle through the array by index: with three colors, entries 0, 1, 2
                    // and 3 get colors 0, 1, 2 and 0.
                    item.color = colors[i % colors.length];
                    item.fromJson(themes.optJSONObject(i));
                    list.add(item);
                }
            }
            // An empty array still posts an empty list and returns true, so a downloaded empty
            // list is cached like any other.
            postResult(list);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            postUpdate(2);
            return false;
        }
    }
}
