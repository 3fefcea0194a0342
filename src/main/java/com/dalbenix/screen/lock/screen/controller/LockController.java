package com.dalbenix.screen.lock.screen.controller;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.task.BreakInUpdateTask;
import com.dalbenix.screen.lock.screen.widget.ScreenLockViewGroup;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.widget.CameraSurfacePreview;
import com.dalbenix.screen.lock.ui.widget.CameraSurfacePreview.OnPictureSavedListener;

/**
 * 处理闯入拍照的结果
 */

public class LockController implements OnPictureSavedListener {
	private int counter;
	String packageName;

	private CameraSurfacePreview cameraPreview;

	/**
	 * The view must contain camera_surface_preview, because the cast and setListener assume it is
	 * found.
	 */
	public void bindPreview(ScreenLockViewGroup view) {
		cameraPreview = (CameraSurfacePreview) view.findViewById(R.id.camera_surface_preview);
		cameraPreview.setListener(this);
		// The records of this package are reloaded after a break-in.
		packageName = view.getContext().getPackageName();
	}

	/**
	 * Counts a wrong password. The settings_break_in_timer-th failure in a row takes the photo
	 * when the break-in switch is on; onPictureResult clears the count.
	 */
	public void countFailedAttempt() {
		counter++;
		if (AppSettings.breakInOpen && counter == AppSettings.breakInTimer) {
			AppHelper.post(cameraPreview);
		}
	}

	public void resetCounter() {
		clearCounter();
	}

	public void clearCounter() {
		counter = 0;
	}

	@Override
	public void onPictureResult(IntruderPhoto photo, boolean success) {
		if (success && photo != null) {
			BreakInUpdateTask task = BreakInUpdateTask.dispatch(photo);
			task.addObserver(new BreakInCallback(this));
			task.execute();
		}

		clearCounter();
	}
}
