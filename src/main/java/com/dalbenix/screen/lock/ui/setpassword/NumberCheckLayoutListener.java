/*
 * Gives the keypad widget in NumberPwdCheckFragment a height of screen width minus twice the left
 * margin dimension once its first global layout happens, then removes itself so the adjustment is
 * made a single time.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

class NumberCheckLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final NumberPwdCheckFragment fragment;
	 
	NumberCheckLayoutListener(NumberPwdCheckFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragment.lockerView.getLayoutParams();
		// Example: a width of 1440 px and a margin of 60 px give 1440 - 120 = 1320 px.
		lp.height = fragment.getResources().getDisplayMetrics().widthPixels - fragment.getResources().getDimensionPixelSize(R.dimen.main_view_marginLeft) * 2;
		fragment.lockerView.setLayoutParams(lp);
		
		// The name of the removal method differs below API 16, hence the version branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fragment.lockerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			fragment.lockerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}		

}
