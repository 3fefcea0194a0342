/*
 * Captures one still image through the PhotoTaker helper, stores it under the break-in directory
 * and reports the outcome to an OnPictureSavedListener. A caller runs this view as a Runnable.
 * That opens a camera on this surface's holder through openFrontCamera and starts focusAndCapture.
 * The camera then calls onPictureTaken, which saves the bytes, releases the camera and notifies
 * the listener. Detaching from the window also releases any camera that is still open.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.camera.PhotoTaker;
import com.dalbenix.screen.lock.settings.SdPaths;

public class CameraSurfacePreview extends SurfaceView implements Camera.PictureCallback, Runnable {

	private PhotoTaker cameraHelper;
	private Camera camera;
	private boolean capturing;
	private String packageName;
	private OnPictureSavedListener listener;

	public CameraSurfacePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		cameraHelper = new PhotoTaker(this);
		// The photo's package is the app's own, whose records DismissActivity loads.
		packageName = context.getPackageName();
	}

	public void setListener(OnPictureSavedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (camera != null) {
			cameraHelper.releaseCamera(camera);
			camera = null;
		}
	}

	@Override
	public void run() {
		// The camera is kept in a field so that onPictureTaken and onDetachedFromWindow can
		// release it. If the helper returns null, no capture starts and the listener is never
		// called.
		camera = cameraHelper.openFrontCamera(getHolder());
		if (camera != null) {
			cameraHelper.focusAndCapture(camera);
		}
	}


	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// failures are reported only after the camera has been released
		boolean failed = false;
		try {
			if (data == null || data.length <= 0) {
				failed = true;
			} else {
				// The name is the break-in directory, then the current time in milliseconds, then
				// the suffix, e.g. 123456789 gives 123456789.prcy.
				String filename = SdPaths.SdPathConstants.breakInDir + System.currentTimeMillis()
						+ ".prcy";
				if (cameraHelper.saveScaledJpeg(data, filename)) {
					Logger.log("onPictureTaken 保存数据成功 ");
					if (listener != null) {
						// Success is reported here, inside the try block, so the listener runs
						// before the finally block releases the camera.
						listener.onPictureResult(new IntruderPhoto(filename,packageName),true);
					}
				}else {
					failed = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		} finally {
			// This releases the field opened in run(), not the Camera passed to this callback.
			cameraHelper.releaseCamera(this.camera);
			this.camera = null;
			capturing = false;
		}
		if (failed && listener != null) {
			listener.onPictureResult(null,false);
		}
	}

	public interface OnPictureSavedListener {
		void onPictureResult(IntruderPhoto photo, boolean success);
	}
}
