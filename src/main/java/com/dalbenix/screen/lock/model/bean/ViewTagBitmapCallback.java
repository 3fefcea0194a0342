/*
 * Applies a loaded package icon to an ImageView only when the bitmap is non-null and the view's
 * tag still equals the url; the IntruderPhoto argument is unused.
 */
package com.dalbenix.screen.lock.model.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbenix.screen.lock.image.ImageLoaderManager;

 class ViewTagBitmapCallback implements ImageLoaderManager.ImageCallback {

    final ImageView view;

    ViewTagBitmapCallback(final IntruderPhoto intruderPhoto, ImageView view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        if (bitmap != null && view.getTag().equals(url)) {
            view.setImageBitmap(bitmap);
        }

    }

}
