/*
 * Delivers a loaded bitmap to an ImageView only while the view's tag still equals the image path,
 * so a view rebound to another image ignores stale results.
 */
package com.dalbenix.screen.lock.model.bean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.image.ImageLoaderManager;

 final class ImageViewCallback implements ImageLoaderManager.ImageCallback {

    final ImageView view;

    ImageViewCallback(ImageView view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imagePath) {
        if (imagePath.equals(view.getTag())) {
            // A failed load shows the loading placeholder background; a success clears the
            // background to transparent.
            if (bitmap == null) {
                view.setImageBitmap(null);
                view.setBackgroundResource(R.drawable.loading_image);
            } else {
                view.setImageBitmap(bitmap);
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
