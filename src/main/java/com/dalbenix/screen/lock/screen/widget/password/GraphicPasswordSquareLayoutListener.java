/*
 * Registered on the graphic password view's tree observer, it runs once the panel has been laid
 * out. It reads the screen width and margin from resources, stores the resulting height in the
 * view's RelativeLayout params and then unregisters itself.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

/**
 * One-shot listener that sets the graphic password's height from the screen width after the first
 * layout pass.
 */
class GraphicPasswordSquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Gives access to the panel's graphicPassword view and resources; the view's parent must be a
	 * RelativeLayout for the cast below.
	 */
	final LockerPasswordPanel panel;
	
	GraphicPasswordSquareLayoutListener(LockerPasswordPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onGlobalLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.graphicPassword.getLayoutParams();
		int parentWidth = panel.getResources().getDisplayMetrics().widthPixels;
		int marginLeft = panel.getResources().getDimensionPixelSize(R.dimen.main_view_marginLeft);
		// Height is screen width minus both side margins, e.g. 720 px wide with a 30 px margin
		// gives 660 px.
		params.height = parentWidth - marginLeft * 2;
		panel.graphicPassword.setLayoutParams(params);
		// API 16 added removeOnGlobalLayoutListener; older releases only have the deprecated name.
		// Removing the listener stops the setLayoutParams relayout from firing it again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			panel.graphicPassword.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			panel.graphicPassword.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
	
}
