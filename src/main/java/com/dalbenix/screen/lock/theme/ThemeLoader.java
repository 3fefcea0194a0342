/*
 * Loads one theme through a PluginManager and keeps the parsed description. loadTheme picks the
 * plugin, parses its default_theme XML into a new ThemeInfo and records where the theme came from.
 * loadMainView and getContext then work against that same selected plugin, so loadTheme must have
 * succeeded first.
 */
package com.dalbenix.screen.lock.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.theme.bean.ThemeInfo;
import com.dalbenix.screen.lock.theme.plugin.PluginManager;

public class ThemeLoader {
    private PluginManager pluginManager;
    private ThemeInfo theme;

    public ThemeLoader(Context context) {
        this.pluginManager = new PluginManager(context);
    }

    public boolean loadTheme(boolean isNative, String pkg) {
        boolean success;
        try {
            pluginManager.selectPlugin(isNative, pkg);//创建插件加载器

            theme = new ThemeInfo();
            theme.parseXml(pluginManager.getDefaultThemeXml());
            theme.isNative = isNative;
            if (isNative) {
                theme.nativeName = pkg;
            } else {
                // For an APK theme this replaces any package attribute read from the XML with the
                // package actually loaded.
                theme.apkName = pkg;
            }

            ApplicationInfo applicationInfo = getContext().getApplicationInfo();
            // The label comes from the plugin context's application info; when the loader falls
            // back to the host context, the host app's label is used.
            theme.label = applicationInfo.loadLabel(getContext().getPackageManager()).toString();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public View loadMainView() {
        Logger.log("loadLockMainView : " + theme.screen.layout);
        return pluginManager.inflateLayout(theme.screen.layout);
    }

    public Context getContext() {
        return pluginManager.getPluginContext();
    }

    public ThemeInfo getTheme() {
        return theme;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

}
