package com.dalbenix.screen.lock.screen.controller;

import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.camera.BreakInManager;

/**
 * Maps task results: onResult counts a break-in, while onComplete and onUpdate do nothing.
 */
class BreakInCallback implements TaskObserver {
	final LockController owner;

	 BreakInCallback(LockController controller) {
		this.owner = controller;
	}

	@Override
	public void onComplete(Object result) {
		onDismissed((IntruderPhoto) result);
	}

	@Override
	public void onResult(Object value) {
		onBreakIn((IntruderPhoto) value);
	}

	@Override
	public void onUpdate(Object value) {
		onIdle((IntruderPhoto) value);
	}

	public void onDismissed(IntruderPhoto photo) {

	}

	/**
	 * Adds one to the stored total, then reloads records for the owning controller's package name.
	 */
	public void onBreakIn(IntruderPhoto photo) {
		AppSettings.update("settings_break_in_total_count",
				AppSettings.breakInTotalCount + 1);
		BreakInManager.getInstance().loadRecords(owner.packageName);
	}

	public void onIdle(IntruderPhoto photo) {

	}
}
