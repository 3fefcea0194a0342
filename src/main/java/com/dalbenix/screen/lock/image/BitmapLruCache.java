/*
 * An LruCache of bitmaps sized in bytes. Each evicted bitmap goes to the owner's soft-reference
 * cache, where it stays reachable until the memory is reclaimed.
 */
package com.dalbenix.screen.lock.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache {
    final ImageLoaderManager owner;

    BitmapLruCache(ImageLoaderManager owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue,
                                Object newValue) {
        moveToSoftCache(evicted, (String) key, (Bitmap) oldValue,
                (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    protected void moveToSoftCache(boolean evicted, String key, Bitmap oldBitmap,
                                   Bitmap newBitmap) {
        // Only evictions go to the soft cache; when an entry is removed or replaced, the old
        // bitmap is dropped.
        if (evicted) {
            owner.softCache.put(key, new SoftReference(
                    oldBitmap));
        }

    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
