/*
 * Registered on the number password view's tree observer, it runs once the panel has been laid
 * out. It reads the screen width and margin from resources, stores the resulting height in the
 * view's RelativeLayout params and then unregisters itself.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

/**
 * One-shot listener that sets the number password's height from the screen width after the first
 * layout pass.
 */
class NumberPasswordSquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Gives access to the panel's numberPassword view and resources; the view's parent must be a
	 * RelativeLayout for the cast below.
	 */
	final LockerPasswordPanel panel;
	
	NumberPasswordSquareLayoutListener(LockerPasswordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onGlobalLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.numberPassword.getLayoutParams();
		int parentWidth = panel.getResources().getDisplayMetrics().widthPixels;
		int marginLeft = panel.getResources().getDimensionPixelSize(R.dimen.main_view_marginLeft);
		// Height is screen width minus both side margins, e.g. 1080 px wide with a 40 px margin
		// gives 1000 px.
		params.height = parentWidth - marginLeft * 2;
		panel.numberPassword.setLayoutParams(params);
		// API 16 added removeOnGlobalLayoutListener; older releases only have the deprecated name.
		// Removing the listener stops the setLayoutParams relayout from firing it again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			panel.numberPassword.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			panel.numberPassword.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
	
}
