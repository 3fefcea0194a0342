/*
 * Supplies theme locations from two providers: package names of apps answering an intent with the
 * given action and the INFO category, and paths of ".screen" files in a directory. Each provider
 * is created on first use and kept, but load runs again on every call, so results reflect the
 * current state.
 */
package com.dalbenix.screen.lock.theme;

import android.content.Context;
import android.content.Intent;

import com.dalbenix.screen.lock.core.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeSource {
	private String action;
	private String themeDir;
	private Context context;
	private ThemeProvider intentProvider;
	private ThemeProvider fileProvider;

	public ThemeSource(Context context, String action, String dir) {
		this.action = action;
		this.context = context;
		this.themeDir = dir;
	}

	public List<String> getIntentThemes() {
		if (intentProvider == null) {
			intentProvider = new IntentThemeProvider(action, context);
		}
		return intentProvider.load();
	}

	public List<String> getFileThemes() {
		if (fileProvider == null) {
			fileProvider = new FileThemeProvider(themeDir);
		}
		return fileProvider.load();
	}

	public interface ThemeProvider {
		List<String> load();
	}

	public class IntentThemeProvider implements ThemeProvider {
		private String action;
		private Context context;

		public IntentThemeProvider(String action, Context context) {
			this.action = action;
			this.context = context;
		}

		@Override
		public List<String> load() {
			// Only apps declaring a filter for this action together with the INFO category are
			// found.
			Intent intent = new Intent(action);
			intent.addCategory("android.intent.category.INFO");
			return AppUtils.queryPackages(context, intent);
		}
	}

	public class FileThemeProvider implements ThemeProvider {
		private String dir;

		public FileThemeProvider(String dir) {
			this.dir = dir;
		}

		public List<String> load() {
			List<String> paths = null;
			File root = new File(dir);
			File[] screens = root.listFiles(new ScreenFileFilter(this));

			// Returns null, never an empty list, when the directory is missing, unreadable or has
			// no matching files; callers check for both.
			if (screens != null && screens.length > 0) {
				paths = new ArrayList<String>();
				for (File screen : screens) {
					paths.add(screen.getPath());
				}
			}

			return paths;
		}
	}

}
