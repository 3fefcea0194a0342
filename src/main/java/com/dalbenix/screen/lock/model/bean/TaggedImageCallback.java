/*
 * Sets a loaded bitmap on an ImageView only when it is non-null and the view's tag still equals
 * the loaded url; the IntruderPhoto argument is not kept.
 */
package com.dalbenix.screen.lock.model.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbenix.screen.lock.image.ImageLoaderManager;

 class TaggedImageCallback implements ImageLoaderManager.ImageCallback {

    final ImageView view;

    TaggedImageCallback(final IntruderPhoto intruderPhoto, ImageView view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        if (bitmap != null && view.getTag().equals(url)) {
            view.setImageBitmap(bitmap);
        }
    }

}
