/*
 * Animation listener that calls reset on the given LockerNumberPassword when an animation ends,
 * which also covers cancellation because Android calls onAnimationEnd after onAnimationCancel.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.animation.Animator;

import com.dalbenix.screen.lock.core.animation.AnimationListenerBase;

class NumberPasswordAnimListener extends AnimationListenerBase {
	
	final LockerNumberPassword numberPassword;
	
	NumberPasswordAnimListener(LockerNumberPassword password) {
		numberPassword = password;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		numberPassword.reset();
	}
	
}
