/*
 * Decodes an image byte array at reduced resolution. A bounds-only pass reads the image size,
 * calculateInSampleSize turns it into a sample factor, and a second pass decodes with that factor.
 */
package com.dalbenix.screen.lock.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * 压缩图片
     * @param data
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(byte[] data,
                                             int reqWidth, int reqHeight) {
        // A zero requested size returns null before any decoding. data must be non-null, since its
        // length is read.
        if(reqWidth == 0 || reqHeight == 0) {
            return null;
        }
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //当inJustDecodeBounds设为true时,BitmapFactory.decodeFile(parth,Options)并不会真的去加载这张图片,而是会返回null
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // 计算压缩比例,如inSampleSize=4，返回的图片就会缩小为原始大小的1/4 尺寸,总像素缩小为1/16
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // 当inJustDecodeBounds设为false时，BitmapFactory.decodeFile(parth,Options)才会真的去加载了这张图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** 计算缩小因子 */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when the image already fits. Example: a 4000x3000 image with 1000x1000
        // requested is landscape, so the factor is 3000/1000 = 3.0, which rounds to 3.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }
}
