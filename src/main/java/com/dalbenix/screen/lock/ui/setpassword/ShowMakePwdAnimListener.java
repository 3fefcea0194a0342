/*
 * Once the title slide in GraphicPwdSetFragment ends, switches the title and prompt to the
 * repeat-entry texts; unlike the number version, it does not reset the pattern widget.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.animation.Animator;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.animation.AnimationListenerBase;

class ShowMakePwdAnimListener extends AnimationListenerBase {
	final GraphicPwdSetFragment fragment;
	
	ShowMakePwdAnimListener(GraphicPwdSetFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.titleText.setText(R.string.make_pwd);
		fragment.promptText.setText(R.string.input_again);
	}	
	
}
