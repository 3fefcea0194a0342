/*
 * After the short-pattern shake in GraphicPwdSetFragment ends, puts the prompt back to the text
 * that onTouch saved on the last ACTION_DOWN.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.animation.Animator;

import com.dalbenix.screen.lock.core.animation.AnimationListenerBase;

class RestoreHintAnimListener extends AnimationListenerBase {
	final GraphicPwdSetFragment fragment;
	
	RestoreHintAnimListener(GraphicPwdSetFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.promptText.setText(fragment.savedHint);
	}
	
}
