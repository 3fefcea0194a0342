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
		new Thread(this).start();
	}

	@Override
	public void run() {
		ThemeLoader simpleLoader = new ThemeLoader(context);
		List<ThemeInfo> tl = new ArrayList<ThemeInfo>();

		List<String> packages = sources.getIntentThemes();
		if (packages != null && packages.remove(preferredTheme)) {
			packages.add(0, preferredTheme);
		}
		if (packages != null && !packages.isEmpty()) {
			for (String pkg : packages) {
				simpleLoader.loadTheme(false, pkg);
				ThemeInfo ti = simpleLoader.getTheme();
				if (ti != null)
					tl.add(ti);
			}
		}

		List<String> paths = sources.getFileThemes();
		if (paths != null && !paths.isEmpty()) {
			for (String path : paths) {
				simpleLoader.loadTheme(true, path);
				ThemeInfo ti = simpleLoader.getTheme();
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
