/*
 * Supplies bitmaps to the image loader by asking an AppInfoProvider for the icon drawable of a
 * key.
 */
package com.dalbenix.screen.lock.model.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dalbenix.screen.lock.image.ImageLoaderManager;
import com.dalbenix.screen.lock.model.camera.AppInfoProvider;

 class DrawableBitmapProvider implements ImageLoaderManager.BitmapProvider {

    final AppInfoProvider drawableSource;

    /**
     * The IntruderPhoto argument is not kept.
     */
    DrawableBitmapProvider(final IntruderPhoto intruderPhoto, AppInfoProvider drawableSource) {
        this.drawableSource = drawableSource;
    }

    @Override
    public Bitmap provide(String key) {
        Drawable drawable = drawableSource.loadIcon(key);
        // The cast assumes a BitmapDrawable; any other Drawable type throws ClassCastException,
        // and a null drawable gives a null bitmap.
        return drawable != null ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

}
