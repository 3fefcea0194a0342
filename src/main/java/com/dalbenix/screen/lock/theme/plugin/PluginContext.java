/*
 * Wraps the host context so that package name, application info, resources, assets, class loader
 * and layout inflation all point at a theme package. Resources are resolved lazily from the
 * package's application info, and assets and themes are derived from them.
 */
package com.dalbenix.screen.lock.theme.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

public class PluginContext extends ContextWrapper {
    private ClassLoader classLoader;
    private PackageInfo packageInfo;
    private Resources resources;

    public PluginContext(Context base, PackageInfo packageInfo, ClassLoader classLoader) {
        super(base);
        this.packageInfo = packageInfo;
        this.classLoader = classLoader;
	}

	/**
	 * 返回classLoader
	 */
	public ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * 返回包名
	 */
	public String getPackageName() {
		return packageInfo.packageName;
	}

	/**
	 * 返回APP信息
	 */
	public ApplicationInfo getApplicationInfo() {
		return packageInfo.applicationInfo;
	}

	/**
	 * 返回assetManager
	 */
	public AssetManager getAssets() {
		return getResources().getAssets();
	}

	/**
	 * 返回apk的绝对路径
	 */
	public String getPackageResourcePath() {
		return getApplicationInfo().publicSourceDir;
	}

    public String getPackageCodePath() {
        return getApplicationInfo().sourceDir;
    }
	/**
	 * 返回资源
	 */
	public Resources getResources() {
		// Built once through the package manager; if that fails, the field stays null and the next
		// call tries again.
		if(resources == null){
			try {
				resources = getBaseContext().getPackageManager().getResourcesForApplication(getApplicationInfo());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resources;
	}

	/**
	 * 返回系统服务
	 */
	public Object getSystemService(String name) {
		if (name.equalsIgnoreCase(LAYOUT_INFLATER_SERVICE)) {
			// A clone bound to this wrapper, so inflated layouts take their resources and custom
			// view classes from the theme package.
			return LayoutInflater.from(getBaseContext()).cloneInContext(this);
		}
		return super.getSystemService(name);
	}

	/**
	 * 返回主题
	 */
	public Resources.Theme getTheme() {
		// Each call returns a new, empty theme with no style applied.
		return getResources().newTheme();
	}
}
