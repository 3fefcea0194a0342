/*
 * Provides theme images to the image loader, decoding a local copy under iconDir when one exists
 * and otherwise downloading the object from remote storage through OssClient. Each decoded bitmap
 * is handed back to ImageLoaderManager under its local path.
 */
package com.dalbenix.screen.lock.model.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.dalbenix.screen.lock.image.ImageLoaderManager;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.store.remote.OssClient;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;

 final class ThemeBitmapLoader implements ImageLoaderManager.BitmapProvider {

    @Override
    public Bitmap provide(String url) {
        // The url is appended as is, so it must be a relative object key; key a.png maps to
        // iconDir + a.png.
        String localPath = SdPathConstants.iconDir + url;
        if (FileUtils.exists(localPath)) {
            Bitmap bmp = BitmapFactory.decodeFile(localPath);
            if (bmp != null) {
                // A decoded local file is registered with the loader under its local path; an
                // undecodable file returns null.
                ImageLoaderManager.getInstance().putBitmap(localPath, bmp);
            }
            return bmp;
        } else {
            try {
                // Not on disk: fetch the object using the url as key from bucket zxl-new-theme; a
                // decoded download is passed to saveBitmap together with its raw bytes.
                byte[] bytes = FileUtils.readBytes(OssClient.getClient()
                        .getObject(new GetObjectRequest("zxl-new-theme", url)).getObjectContent());
                if (bytes != null) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bmp != null) {
                        ImageLoaderManager.getInstance().saveBitmap(localPath, localPath, bmp, bytes, true);
                    }
                    return bmp;
                }
            } catch (ClientException ex) {
                ex.printStackTrace();
            } catch (ServiceException ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
