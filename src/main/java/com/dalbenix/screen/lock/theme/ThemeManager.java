/*
 * Process-wide entry point for themes: holds one shared ThemeLoader for the active theme, restores
 * the stored choice, validates and saves new choices, and starts background scans.
 * loadCurrentTheme must run before getMainView, because inflation uses whatever theme the shared
 * loader last loaded. applyTheme checks loadability with a separate loader and leaves the shared
 * one untouched.
 */
package com.dalbenix.screen.lock.theme;

import android.util.Log;
import android.view.View;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.CurrentThemeRecord;
import com.dalbenix.screen.lock.model.store.WallpaperSettings;
import com.dalbenix.screen.lock.settings.SdPaths;
import com.dalbenix.screen.lock.ui.helper.ServiceStarter;

public class ThemeManager {
	private static ThemeManager instance;

	private ThemeLoader loader;

	private ThemeManager() {
		loader = new ThemeLoader(AppHelper.getContext().getApplicationContext());
	}

	/**
	 * Created on first call with the application context; later calls return the same instance.
	 */
	public static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	public void loadCurrentTheme() {
		CurrentThemeRecord record = CurrentThemeRecord.loadCurrent();
		boolean isNative = record.isDefaultTheme;
		String themeTag = record.themeTag;
		Log.d("LogUtils", "loadCurrentTheme : " + isNative + ", " + themeTag);
		// A stored file theme whose path is gone, or an APK theme whose package is no longer
		// installed, is replaced by the host package loaded as an APK theme. The second branch
		// needs no flag change because isNative is already false there.
		if(isNative && !FileUtils.exists(themeTag)){
			isNative = false;
			themeTag = AppHelper.getContext().getApplicationContext().getPackageName();
			Log.d("LogUtils", "zip主题不存在切换主题为默认主题：" + themeTag);
		}else if(!isNative &&  !AppUtils.isInstalled(AppHelper.getContext(), themeTag)){
			themeTag = AppHelper.getContext().getApplicationContext().getPackageName();
			Log.d("LogUtils", "Apk主题不存在切换主题为默认主题：" + themeTag);
		}
		// A stored theme that no longer loads gives way to the program's own theme as well.
		if (!loader.loadTheme(isNative, themeTag)) {
			loader.loadTheme(false, AppHelper.getContext().getApplicationContext().getPackageName());
		}
	}

	public boolean applyTheme(String themeTag, boolean isNative) {
		boolean success;
		try {
		    //加载皮肤
			if (!new ThemeLoader(AppHelper.getContext()).loadTheme(isNative, themeTag)) {
				return false;
			}
	        WallpaperSettings.clearDefaultWallpaper();
			success = CurrentThemeRecord.saveCurrent(isNative, themeTag);

			//保存成功，通知主题变更
			if (success) {
				ServiceStarter.ServiceActions.notifyThemeChange();
				Log.d("LogUtils", "applyTheme : " + themeTag + ", " + isNative);
			} else {
				Log.d("LogUtils", "applyTheme not Success : " + themeTag + ", " + isNative);
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public boolean isCurrentTheme(String pkg, boolean isNative) {
		CurrentThemeRecord record = CurrentThemeRecord.loadCurrent();
		// Both the kind and the tag must match, so the same string stored once as a file path and
		// once as a package name counts as two different themes.
		return record.isDefaultTheme == isNative && record.themeTag.equals(pkg);
	}

	public void scanThemes(ThemeScanner.ScanCallback callback) {
		new ThemeScanner(
				AppHelper.getContext(),
				"com.dalbenix.screen.lock.theme",
				SdPaths.SdPathConstants.themeDir,
				callback).scan("com.dalbenix.screen.lock");
	}

	public android.view.View getMainView() {
		return loader.loadMainView();
	}

	public ThemeLoader getLoader() {
		return loader;
	}
}
