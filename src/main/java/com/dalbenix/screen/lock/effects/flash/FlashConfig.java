/*
 * Keeps the current call-flash source and type in static fields shared across the process, loaded
 * from the stored default effect wallpaper JSON when the class is first used and replaced after
 * applyConfig saves a new theme.
 */
package com.dalbenix.screen.lock.effects.flash;

import android.content.Context;

import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.model.store.WallpaperSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashConfig {
    public static String src;
    public static String type;

    static {
        parseConfig(WallpaperSettings.getDefaultEffectWallpaper());
    }

    public static boolean applyConfig(Context context, CallTheme theme) {
        if (WallpaperSettings.setDefaultEffectWallpaper(theme)) {
            src = theme.getFilePath();
            type = theme.type;
            return true;
        }
        return false;
    }

    public static void parseConfig(String config) {
        try {
            JSONObject jo = new JSONObject(config);
            src = jo.optString("src");
            // A missing src reads as an empty string and a missing type as "mp4"; malformed JSON
            // leaves both fields unchanged.
            type = jo.optString("type", "mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject toJson(CallTheme theme) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("src", theme.getFilePath());
            // org.json removes a key that is put with a null value, so a theme with no type is
            // written without "type", and parseConfig later reads it back as "mp4".
            jo.put("type", theme.type);
        } catch (JSONException e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }
}
