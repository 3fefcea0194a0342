/*
 * Decodes drawable resources into bitmaps downscaled toward a requested size. It keeps the results
 * in a process-wide singleton, keyed by the resource id as a string. loadBitmap checks the cache
 * first and decodes on a miss. decodeSampled does a bounds-only pass, picks a sample size,
 * decodes, and stores the result. Entries are held through soft references, so the garbage
 * collector may drop them under memory pressure.
 */
package com.dalbenix.screen.lock.theme.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
    /**
     * Both stay 0 unless changed elsewhere, and 0 makes decodeResource load at full size.
     */
    protected int reqWidth  = 0;
    protected int reqHeight = 0;
    private static BitmapCache           instance = null;
    /**
     * Maps the resource id string to a SoftReference of the bitmap.
     */
    private HashMap                      bitmapRefs;
    /**
     * Reverse index from the bitmap's toString() to its key.
     */
    private HashMap                      keyByBitmap;

    /**
     * The context is not kept.
     */
    private BitmapCache(Context context) {
        bitmapRefs = new HashMap(50);
        keyByBitmap = new HashMap(50);
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if(instance==null)
            instance = new BitmapCache(context);
        return instance;

    }

    public Bitmap decodeResource(Resources r, int resId) {
        if (r == null) {
            return null;
        }
        return loadBitmap(r, resId, reqWidth, reqHeight);
    }

    public Bitmap loadBitmap(Resources r, int resId, int width, int height) {

        if (r == null) {
            return null;
        }
        Bitmap sampledBm;
        // The key is only the resource id, so a cached bitmap is returned whatever width and
        // height this call asks for.
        sampledBm = getCached(String.valueOf(resId));
        if (sampledBm == null) {
            try {
                sampledBm = decodeSampled(r, resId, width, height);
            } catch (OutOfMemoryError oom) {
                Log.e("BitmapManager", "OutOfMemoryError, resId:" + resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sampledBm;
    }


    public Bitmap getCached(String key) {
        if (key == null)
            return null;

        if (bitmapRefs == null) {
            return null;
        }
        SoftReference ref = (SoftReference) bitmapRefs.get(key);
        if (ref != null) {
            Bitmap bitmap = (Bitmap) ref.get();
            // A cleared or recycled bitmap counts as a miss.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }


    public Bitmap decodeSampled(Resources r, int resourceId, int reqWidth, int reqHeight) {
        if (r == null) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, resourceId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeResource(r, resourceId, options);
        if (bitmap != null) {
            put(String.valueOf(resourceId), bitmap);
        }
        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // With either requested dimension at 0 or less, or an image already within the bounds, the
        // factor stays 1.
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Raises the factor until the decoded pixel count is at most twice the requested
            // count; for example, 1000x800 at 200x200 gives ratios 5 and 4, so it starts at 4, and
            // 800000/16 = 50000 is within 80000, so the result is 4.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }



    public void put(String key, Bitmap b) {
        if (bitmapRefs != null) {
            bitmapRefs.put(key, new SoftReference(b));
        }
        if (keyByBitmap != null) {
            keyByBitmap.put(b.toString(), key);
        }
    }


    public boolean contains(String key) {
        // True even when the soft reference has been cleared.
        return bitmapRefs != null ? bitmapRefs.containsKey(key) : false;
    }
}
