/*
 * Keeps both values in one preferences file and writes them with commit, so a change is on disk
 * before the wallpaper-change notice goes out. The two are exclusive in one direction only. Saving
 * an effect removes the wallpaper path in the same commit, while saving a wallpaper leaves the
 * effect in place.
 */
package com.dalbenix.screen.lock.model.store;

import android.content.SharedPreferences;

import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.effects.flash.FlashConfig;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.ui.helper.ServiceStarter;

import org.json.JSONObject;

/**
 * The lock screen's wallpaper and effect, kept where the theme's BackgroundImage and
 * EffectWallpaperWidget read them: a wallpaper file path, and the effect as {"src":path,"type":"mp4|gif"}.
 * A set wallpaper is shown before the effect.
 */
public class WallpaperSettings {
    private static final String SP_NAME = "plugin_sp_setting";
    private static final String KEY_WALLPAPER = "default_wallpaper_sp_key";
    private static final String KEY_EFFECT = "default_effect_wallpaper";

    private static SharedPreferences prefs() {
        return PrefsHelper.getPreferences(SP_NAME);
    }

    /**
     * Empty when no wallpaper is set.
     */
    public static String getDefaultWallpaperKey() {
        // The empty-string default lets callers test isEmpty; the effect getter instead returns
        // null when unset.
        return prefs().getString(KEY_WALLPAPER, "");
    }

    public static void setDefaultWallpaperKey(String path) {
        // commit rather than apply, so a reader woken by the notice below already sees the new
        // path.
        prefs().edit().putString(KEY_WALLPAPER, path).commit();
        ServiceStarter.ServiceActions.notifyWallpaperChange();
    }

    public static void clearDefaultWallpaper() {
        prefs().edit().remove(KEY_WALLPAPER).commit();
    }

    public static String getDefaultEffectWallpaper() {
        return prefs().getString(KEY_EFFECT, null);
    }

    /**
     * Stores the effect and drops the wallpaper, which would otherwise be shown instead.
     */
    public static boolean setDefaultEffectWallpaper(CallTheme theme) {
        // A null JSON leaves both stored values untouched and reports false.
        JSONObject json = FlashConfig.toJson(theme);
        if (json == null) {
            return false;
        }
        // One commit writes the effect and drops the wallpaper together, so a reader never sees
        // the new effect still hidden behind an old wallpaper.
        boolean saved = prefs().edit().putString(KEY_EFFECT, json.toString()).remove(KEY_WALLPAPER).commit();
        // Listeners hear of the change only once it is stored.
        if (saved) {
            ServiceStarter.ServiceActions.notifyWallpaperChange();
        }
        return saved;
    }
}
