/*
 * A background job that gets one bitmap, stores it in the owner's memory cache under key, and
 * posts the result to the owner's handler for the callback.
 */
package com.dalbenix.screen.lock.image;

import android.graphics.Bitmap;

class ImageLoadTask implements Runnable {

    final ImageLoaderManager owner;
    final ImageLoaderManager.BitmapProvider provider;
    final String path;
    final String key;
    final ImageLoaderManager.ImageCallback listener;

    ImageLoadTask(ImageLoaderManager owner, ImageLoaderManager.BitmapProvider provider, String path,
                  String key, ImageLoaderManager.ImageCallback listener) {
        this.owner = owner;
        this.provider = provider;
        this.path = path;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // With a provider, path is passed to provide and the result is cached; without one, path
        // is decoded as a file. loadAsync passes its source as path and its path as key.
        if(provider != null) {
            try {
                bitmap = provider.provide(this.path);
                owner.putBitmap(this.key, bitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            bitmap = owner.decodeFile(this.key, this.path, true);
        }
        // A null bitmap, or a failure in the provider, means the callback is never called.
        if (bitmap != null) {
            owner.handler.post(new ImageLoaderManager.ImageCallbackTask(this.key, bitmap,
                    this.listener));
        }
    }
}
