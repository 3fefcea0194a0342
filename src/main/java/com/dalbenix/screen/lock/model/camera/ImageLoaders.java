/*
 * Supplies bitmaps to ImageLoaderManager from files whose leading bytes must be restored before
 * decoding. RotatingLoader rebuilds the bytes with EncodedFiles.readEncoded, samples them to a
 * target size and turns the result by an angle fixed at construction.
 */
package com.dalbenix.screen.lock.model.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dalbenix.screen.lock.image.ImageLoaderManager;
import com.dalbenix.screen.lock.core.util.BitmapUtils;

public class ImageLoaders {

    public static class RotatingLoader implements ImageLoaderManager.BitmapProvider {
        protected int width;
        protected int height;
        protected int rotation;
        protected String header;

        public RotatingLoader(int width, int height, int rotation, String header) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.header = header;
        }

        /**
         * filePath is passed to readEncoded with the header field as the header. The
         * bytes are sampled to width x height, then turned by rotation degrees. Any failure
         * returns null.
         */
        @Override
        public Bitmap provide(String filePath) {
            Bitmap bmp = null;
            try {
                bmp = BitmapUtils.decodeSampledBitmap(
                        EncodedFiles.readEncoded(filePath, header),
                        width, height);

                // A rotation of 0 skips the matrix and returns the sampled bitmap as it is; a
                // quarter turn swaps the sides, so 640x480 becomes 480x640.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                }

            } catch (Throwable t) {
                t.printStackTrace();
                bmp = null;
            }
            return bmp;
        }
    }
}
