/*
 * Bitmap source for ThemeInfo's preview loading: reads an image from the owning theme's assets and
 * decodes it.
 */
package com.dalbenix.screen.lock.theme.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.image.ImageLoaderManager;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.theme.plugin.PluginManager;

import java.io.IOException;
import java.io.InputStream;

// used by ThemeInfo.
class PreviewImageLoader implements ImageLoaderManager.BitmapProvider {
	final ThemeInfo theme;

	PreviewImageLoader(ThemeInfo theme) {
		this.theme = theme;
	}

	@Override
	public Bitmap provide(String imageName) {
		Bitmap b = null;
		try {
			// A fresh PluginManager is made for each request from the theme's own kind and name,
			// so the shared theme loader is never switched.
			PluginManager p = new PluginManager(AppHelper.getContext());
			p.selectPlugin(theme.isNative, theme.isNative ? theme.nativeName : theme.apkName);
			Logger.log("isNative : " + theme.isNative + ", " + (theme.isNative ? theme.nativeName : theme.apkName));
			InputStream is = p.getPluginContext().getAssets().open(imageName);
			b = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return b;
	}
}
