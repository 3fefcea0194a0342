/*
 * Finishes an unlock animation. When it ends, the lock view is hidden at once, and the overlay
 * removal and follow-up work are queued through AppHelper.postToWork as a PostAnimationTask.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.view.View;
import android.view.animation.Animation;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.animation.BaseAnimationListener;

class AnimationEndListener extends BaseAnimationListener {
	final LockHost owner;

	 AnimationEndListener(LockHost host) {
		this.owner = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		owner.view.setVisibility(View.GONE);
		AppHelper.postToWork(new PostAnimationTask(this));
	}
}
