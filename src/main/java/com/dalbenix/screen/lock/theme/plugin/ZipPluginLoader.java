/*
 * Provides a context for a theme stored as an archive file. Package info is read from the file,
 * its code is loaded by a DexClassLoader over the same path, and the result is wrapped in a
 * PluginContext and cached.
 */
package com.dalbenix.screen.lock.theme.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.model.task.ThemeCleanupTask;

import dalvik.system.DexClassLoader;

public class ZipPluginLoader extends PluginLoader {
	private Context pluginContext;
	private String zipPath;

	public ZipPluginLoader(Context context, String root) {
		super(context);
		this.zipPath = root;
	}

	/**
	 * 返回被加载apk的资源管理器
	 */
	@Override
	public Context getPluginContext() {
		if(pluginContext == null){
			// Nothing is caught here; failures reach the caller.
			PackageInfo packageInfo = AppUtils.getApkInfo(context, zipPath);
			DexClassLoader loader = new DexClassLoader(zipPath, ThemeCleanupTask.getDexFolder(), null, ClassLoader.getSystemClassLoader());
			pluginContext = new PluginContext(context, packageInfo, loader);
		}
		return pluginContext;
	}

}
