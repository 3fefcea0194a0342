/*
 * Runs once the unlock animation has ended. It plays the unlock feedback, detaches the lock view
 * through the host's overlay and shows the break-in list, the same steps LockHost.onDestroy takes
 * when there is no animation.
 */
package com.dalbenix.screen.lock.screen.controller;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.AlarmPlayer;
import com.dalbenix.screen.lock.model.camera.BreakInManager;

class PostAnimationTask implements Runnable {
	final AnimationEndListener owner;

	PostAnimationTask(AnimationEndListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		AlarmPlayer.getInstance().playUnlockFeedback(AppHelper.getContext());
		owner.owner.overlay.detach(owner.owner.view);
		BreakInManager.getInstance().showBreakInList();
	}
}
