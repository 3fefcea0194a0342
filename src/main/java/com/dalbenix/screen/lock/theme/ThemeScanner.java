/*
 * Collects ThemeInfo for every available theme on a worker thread and hands the list to a
 * callback. Installed APK themes found through ThemeSource come first, with the preferred package
 * moved to the head when present, and file themes follow. One ThemeLoader is reused, since each
 * successful load builds a fresh ThemeInfo.
 */
package com.dalbenix.screen.lock.theme;

import android.content.Context;

import com.dalbenix.screen.lock.theme.bean.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeScanner implements Runnable {
	private Context context;

	private ThemeSource sources;

	private String preferredTheme;

	private ScanCallback callback;

	public ThemeScanner(Context context, String action, String dir, ScanCallback callback) {
		this.context = context;
		this.sources = new ThemeSource(context, action, dir);
		this.callback = callback;
	}

	public void scan(String defaultTheme) {
		this.preferredTheme = defaultTheme;
		// run executes on this new thread, so the callback is invoked there as well, not on the
		// caller's thread.
		new Thread(this).start();
	}

	@Override
	public void run() {
		ThemeLoader simpleLoader = new ThemeLoader(context);
		List<ThemeInfo> tl = new ArrayList<ThemeInfo>();

		List<String> packages = sources.getIntentThemes();
		// remove returns true only if the package was listed, so an absent preferred theme is
		// never added.
		if (packages != null && packages.remove(preferredTheme)) {
			packages.add(0, preferredTheme);
		}
		if (packages != null && !packages.isEmpty()) {
			for (String pkg : packages) {
				// a theme that fails to load is left out, not listed with what the loader kept
				ThemeInfo ti = simpleLoader.loadTheme(false, pkg) ? simpleLoader.getTheme() : null;
				if (ti != null)
					tl.add(ti);
			}
		}

		List<String> paths = sources.getFileThemes();
		if (paths != null && !paths.isEmpty()) {
			for (String path : paths) {
				ThemeInfo ti = simpleLoader.loadTheme(true, path) ? simpleLoader.getTheme() : null;
				if (ti != null)
					tl.add(ti);
			}
		}

		if (callback != null)
			callback.onThemesScanned(tl);
	}

	public interface ScanCallback {
		void onThemesScanned(List<ThemeInfo> list);
	}

}
