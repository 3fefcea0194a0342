/*
 * Opens the front camera, takes one picture and saves it as a scaled JPEG. openFrontCamera must
 * run first: it binds the preview surface, records the camera id and, through openCamera, sets the
 * picture size and the needsRotation flag that saveScaledJpeg reads. focusAndCapture then either
 * autofocuses, letting onAutoFocus fire the shot, or mutes the shutter and posts a ShutterTask.
 * releaseCamera frees the camera and restores any ringer mode muteShutter changed.
 */
package com.dalbenix.screen.lock.model.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dalbenix.screen.lock.core.AppHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoTaker implements Camera.AutoFocusCallback {

    /**
     * Set by openCamera when the chosen size is landscape and never cleared, so it stays true for
     * later cameras this instance opens.
     */
    public boolean needsRotation;

    Camera.PictureCallback callback;

    /**
     * -1 means no ringer mode is saved; muteShutter stores the mode it silenced and releaseCamera
     * restores it.
     */
    private int savedRingerMode = -1;

    private int frontCameraId;

    public PhotoTaker(Camera.PictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // A failed focus skips the shot and hands null data to the callback, which must handle
        // that case.
        if (success) {
            camera.takePicture(null, null, callback);
        } else {
            callback.onPictureTaken(null, camera);
        }
    }

    public void focusAndCapture(Camera camera) {
        camera.startPreview();
        List<String> supportedFocusModes = camera.getParameters().getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            camera.autoFocus(this);
        } else {
            muteShutter(camera);
            // ShutterTask takes the picture 200 ms after this call and reports its own failure as
            // null data.
            AppHelper.postDelayed(new ShutterTask(this, camera), 200L);
        }
    }

    public Camera openFrontCamera(SurfaceHolder holder) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        Camera camera = null;
        // Tries each front-facing camera in id order and returns the first that both opens and
        // accepts the preview surface. A camera that fails setPreviewDisplay is released before
        // the search goes on; null means none qualified.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = openCamera(i);
                if (camera != null) {
                    try {
                        camera.setPreviewDisplay(holder);
                        frontCameraId = i;
                        return camera;
                    } catch (IOException e) {
                        e.printStackTrace();
                        camera.release();
                    }
                }
            }
        }
        return null;
    }

    private Camera.Size pickPictureSize(Camera.Parameters params) {
        Camera.Size result = null;
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        // keep the first size that is larger in both dimensions
        for (Camera.Size size : sizes) {
            // For sizes 640x480, 1280x720 and 1024x768 the result moves to 1280x720 and then
            // stays, because 1024 is not wider than 1280.
            if (result == null) {
                result = size;
            } else if (result.width < size.width && result.height < size.height) {
                result = size;
            }
        }
        return result;
    }

    private Camera openCamera(int i) {
        Camera camera = null;
        try {
            camera = Camera.open(i);
            // This turns only the on-screen preview; captured pictures are turned separately
            // through needsRotation.
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            final Camera.Size size = pickPictureSize(params);
            if (size != null) {
                params.setPictureSize(size.width, size.height);
                camera.setParameters(params);
                // landscape pictures are rotated when saved
                if (size.width >= size.height) {
                    needsRotation = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            camera = null;
        }
        return camera;
    }

    @SuppressWarnings("deprecation")
    public void muteShutter(Camera camera) {
        // Prefers the camera's own shutter switch, used from API 17 and only when the camera
        // reports it can be disabled. Otherwise the whole device is silenced until releaseCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(frontCameraId, cameraInfo);
                if (cameraInfo.canDisableShutterSound) {
                    camera.enableShutterSound(false);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AudioManager aManager = (AudioManager) AppHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
        savedRingerMode = aManager.getRingerMode();
        aManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }


    public void releaseCamera(Camera mCamera) {
        mCamera.stopPreview();
        mCamera.release();
        // Resetting to -1 keeps a second release from applying a stale mode.
        if (savedRingerMode != -1) {
            AudioManager am = (AudioManager) AppHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
            am.setRingerMode(savedRingerMode);
            savedRingerMode = -1;
        }
    }

    public boolean saveScaledJpeg(byte[] data, String filePathName) {
        try {
            // Determine the width/height of the image
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int w = opts.outWidth;
            int h = opts.outHeight;
            WindowManager wm = (WindowManager)AppHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();
            // Each ratio is divided as integers before the cast. A 3264x2448 photo on a 1080x1920
            // screen gives max(3, 1) = 3, while a 1920x1080 photo gives max(1, 0) = 1 and is
            // decoded at full size.
            float maxScale = Math.max((float) (w / screenWidth), (float) (h / screenHeight));
            opts.inJustDecodeBounds = false;
            if (maxScale > 1.0f) {
                opts.inSampleSize = (int) maxScale;
            }
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inMutable = true;

            // scale down if needed
            Bitmap ret = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (needsRotation) {
                Matrix matrix = new Matrix();
                // A vertical flip followed by a 270 degree turn mirrors the image across a
                // diagonal and swaps its sides, so a 1600x1200 capture is written as 1200x1600.
                matrix.postScale(1, -1);
                matrix.postRotate(270, ret.getWidth() / 2, ret.getHeight() / 2);
                ret = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), matrix, true);
            }

            File file = new File(filePathName);
            if (!(file.getParentFile().exists())) {
                file.getParentFile().mkdirs();
            }

            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
            ret.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            ret.recycle();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
