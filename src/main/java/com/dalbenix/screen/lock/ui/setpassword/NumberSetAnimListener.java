/*
 * When the title slide started by NumberPwdSetFragment ends, resets the keypad and switches the
 * title and prompt to the repeat-entry texts.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.animation.Animator;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.animation.AnimationListenerBase;

class NumberSetAnimListener extends AnimationListenerBase {
	final NumberPwdSetFragment fragment;
	
	NumberSetAnimListener(NumberPwdSetFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.lockerView.reset();

		fragment.titleText.setText(R.string.make_pwd);
		fragment.promptText.setText(R.string.input_again);
	}	

}
