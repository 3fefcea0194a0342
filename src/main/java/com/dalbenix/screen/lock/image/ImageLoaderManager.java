/*
 * Loads bitmaps off the main thread and caches them in two tiers, both keyed by the hash of a
 * path. The first tier is a byte-bounded LruCache, and the second is a map of soft references that
 * receives the LRU's evictions. loadAsync checks both tiers and, on a miss, queues an
 * ImageLoadTask on a three-thread pool. That task fills the LRU and posts an ImageCallbackTask to
 * handler, so the callback runs on the handler's thread. One shared instance is created, by init
 * or by getInstance.
 */
package com.dalbenix.screen.lock.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;

import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.core.util.Logger;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器
 */
public class ImageLoaderManager {

    /**
     * The Handler is bound to the Looper of the thread that creates the instance, so that thread
     * must have one, and callbacks run there.
     */
    Handler handler = new Handler();
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    private static ImageLoaderManager instance;
    ConcurrentHashMap softCache = new ConcurrentHashMap();
    private LruCache memCache;

    private ImageLoaderManager(int size) {
        // The LRU budget is at least 5 MB (5,242,880 bytes). getInstance passes -1, so an instance
        // it creates gets exactly that.
        int minSize = 1024 * 1024 * 5;
        size = Math.max(size, minSize);
        Logger.log("ImageLoaderManager size : " + size);
        memCache = new BitmapLruCache(this, size);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager(-1);
        }
        return instance;
    }

    public static void init(int size) {
        // Takes effect only before the first getInstance or init call; later calls keep the
        // existing size.
        if (instance == null) {
            instance = new ImageLoaderManager(size);
        }
    }

    public Bitmap getCachedBitmap(String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            bitmap = (Bitmap) memCache.get(hashKey(path));
            // A recycled bitmap counts as a miss. A soft-cache hit is returned without being put
            // back into the LRU, and cleared references stay in the map.
            if (bitmap == null || bitmap.isRecycled()) {
                SoftReference reference = (SoftReference) softCache.get(hashKey(path));
                if (reference != null) {
                    bitmap = (Bitmap) reference.get();
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = null;
                    }
                }
            }
        }
        return bitmap;
    }

    public void putBitmap(String path, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(path)) {
            memCache.put(hashKey(path), bitmap);
        }
    }

    /**
     * OutOfMemoryError reaches the caller, while other exceptions are printed and null is
     * returned. A null decode is not cached, because putBitmap ignores null.
     */
    public Bitmap decodeFile(String key, String filepath, boolean cacheToLru) throws OutOfMemoryError {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filepath);
            if (cacheToLru) {
                putBitmap(key, bitmap);
            }
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void saveBitmap(String key, String filepath, Bitmap bitmap, byte[] data, boolean cacheToLru) {
        if (bitmap != null) {
            byte[] chunk = bitmap.getNinePatchChunk();
            // Nine-patch images are written from the original bytes in data rather than
            // re-encoded, so their chunk is kept. A failed write deletes the file at filepath.
            if (chunk != null && chunk.length > 0) {
                if (!FileUtils.writeFile(data, filepath)) {
                    FileUtils.deleteFile(filepath);
                }
            } else {
                if (!FileUtils.saveBitmap(bitmap, filepath, Bitmap.CompressFormat.PNG)) {
                    FileUtils.deleteFile(filepath);
                }
            }
            if (cacheToLru) {
                putBitmap(key, bitmap);
            }
        }
    }

    /**
     * 异步读取图片，缓存中没有且cacheToLru为false时才开始异步读取
     *
     * @param callback 图片回调函数
     * @param provider 为空时直接解码文件
     * @return 缓存中的图片，没有则返回null
     */
    public Bitmap loadAsync(String path, String source, boolean cacheToLru, ImageCallback callback, BitmapProvider provider) {
        Bitmap bitmap = getCachedBitmap(path);
        // path is the cache key, and source is what the task decodes or hands to the provider. A
        // cache hit is returned directly, and the callback is not called for it.
        if (bitmap == null && !cacheToLru) {
            execute(new ImageLoadTask(this, provider, source, path, callback));
        }
        return bitmap;
    }

    private String hashKey(String url) {
        // Paths whose String hash codes are equal share one cache entry.
        return String.valueOf(url.hashCode());
    }

    public interface BitmapProvider {
        Bitmap provide(String imageKey);
    }

    public interface ImageCallback {
        /**
         * 图片加载完毕
         */
        void onImageLoaded(Bitmap bitmap, String key);
    }

    public static class ImageCallbackTask implements Runnable {

        private String key;

        private Bitmap bitmap;

        private ImageCallback callback;

        public ImageCallbackTask(String key, Bitmap bitmap, ImageCallback callback) {
            this.key = key;
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Runs on the handler's thread; a null callback is skipped.
            if (callback != null) {
                callback.onImageLoaded(bitmap, key);
            }
        }
    }
}
