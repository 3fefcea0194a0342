/*
 * Sets the height of the pattern widget in GraphicPwdSetFragment to the screen width less twice
 * the left margin dimension on the first global layout, then detaches itself so later layouts keep
 * that height untouched.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

class GraphicSetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final GraphicPwdSetFragment fragment;
	 
	GraphicSetLayoutListener(GraphicPwdSetFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragment.lockerView.getLayoutParams();
		// Example: 720 px wide with a 24 px margin gives 720 - 48 = 672 px; the cast holds only
		// while the widget's parent is a RelativeLayout.
		lp.height = fragment.getResources().getDisplayMetrics().widthPixels - fragment.getResources().getDimensionPixelSize(R.dimen.main_view_marginLeft) * 2;
		fragment.lockerView.setLayoutParams(lp);
		
		// Without removal, the layout pass that setLayoutParams requests would call this method
		// again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fragment.lockerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			fragment.lockerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}		

}
