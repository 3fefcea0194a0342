package com.dalbenix.screen.lock.store.ui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbenix.screen.lock.image.ImageLoaderManager;

class PreviewImageCallback implements ImageLoaderManager.ImageCallback {

    final ThemePreviewAdapter adapter;
    final ImageView imageView;

    PreviewImageCallback(ThemePreviewAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap result, String imageUrl) {
        // Ignores null results, and results whose URL is not the resource name of the view's
        // current tag.
        if (result != null && imageUrl.equals(adapter.theme.getResourceName(imageView.getTag().toString()))) {
            imageView.setImageBitmap(result);
        }
    }
}
