package com.dalbenix.screen.lock.model.task;

import android.content.Context;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.AppUtils;

import java.io.File;

/**
 * Deletes the cached zip of the main theme.
 */
public class ThemeCleanupTask extends ObservableTask {
	@Override
	public void run() {
		int versionCode = AppUtils.getVersionCode(AppHelper.getContext(),
				AppHelper.getContext().getPackageName());
		// The zip name includes the current version code. Version 12 gives
		// com.dalbenix.screen.lock.theme.main_12.zip, so zips from other versions are left alone.
		File file = new File(AppHelper.getContext().getDir(
				"zip_themes", Context.MODE_PRIVATE), "com.dalbenix.screen.lock.theme.main_"
				+ versionCode + ".zip");
		if (file.exists()) {
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The package name is posted whether or not a file existed or its deletion succeeded.
		postComplete("com.dalbenix.screen.lock.theme.main");
		postResult("com.dalbenix.screen.lock.theme.main");
	}

	public static String getDexFolder() {
		return AppHelper.getContext().getDir("dex_folder",
				Context.MODE_PRIVATE).getPath();
	}
}
