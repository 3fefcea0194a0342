/*
 * Front for theme loading: selectPlugin picks an APK or file loader, and every other method
 * resolves names against the context that loader produces. selectPlugin must come first, or
 * getPluginContext throws.
 */
package com.dalbenix.screen.lock.theme.plugin;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbenix.screen.lock.core.util.Logger;

public class PluginManager extends PluginLoader {
    private PluginLoader delegate;

    public PluginManager(Context context) {
        super(context);
    }

    /**
     * 创建插件加载器
     * @param isNative  是否从本地文件加载
     * @param root  文件路径或包名
     */
    public void selectPlugin(boolean isNative, String root) {
        // Each call replaces the delegate, discarding any context the previous one had cached.
        if (isNative) {
            delegate = new ZipPluginLoader(context, root);
        } else {
            delegate = new ApkPluginLoader(context, root);
        }
    }

	@Override
	public Context getPluginContext() {
		if (delegate == null) {
			throw new RuntimeException("call loadPlugin first");
		}
		return delegate.getPluginContext();
	}

    /**
     * 获取主题的默认xml
     * @return
     */
    public XmlResourceParser getDefaultThemeXml() {
        // An absent default_theme resource gives id 0, which getXml rejects with an exception;
        // ThemeLoader's catch turns that into a failed load.
        return getPluginContext().getResources().getXml(getResourceId("default_theme", "xml"));
    }

    /**
     * 获取布局View
     */
	public View inflateLayout(String layoutId) {
        // With a null root, the top element's layout attributes have no parent to build params
        // from and are dropped.
        return LayoutInflater.from(getPluginContext()).inflate(getResourceId(layoutId, "layout"), null, false);
	}

    /**
     * 根据名称和类型获取资源id
     * @param key
     * @param type
     * @return
     */
	public int getResourceId(String key, String type) {
        Logger.log("getResourceId :" + key + ", " + type);
		return getPluginContext().getResources().getIdentifier(key, type, getPluginContext().getPackageName());
	}

}
