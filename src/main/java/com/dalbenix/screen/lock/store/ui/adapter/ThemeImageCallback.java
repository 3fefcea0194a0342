/*
 * Sets a loaded cover on a local-theme row only when the bitmap is not null and its URL equals the
 * resource name of the captured theme's cover.
 */
package com.dalbenix.screen.lock.store.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbenix.screen.lock.image.ImageLoaderManager;
import com.dalbenix.screen.lock.theme.bean.ThemeInfo;

class ThemeImageCallback implements ImageLoaderManager.ImageCallback {

    final LocalThemeAdapter adapter;
    final ThemeInfo theme;
    final ImageView imageView;

    ThemeImageCallback(LocalThemeAdapter adapter, ThemeInfo info, ImageView imageView) {
        this.adapter = adapter;
        this.theme = info;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap result, String imageUrl) {
        // The comparison uses the theme captured when the callback was created, not whatever the
        // ImageView shows when the result arrives.
        if (result != null && theme.getResourceName(theme.preview.cover).equals(imageUrl)) {
            imageView.setImageBitmap(result);
        }
    }
}
