/*
 * Gives a RelativeLayout the same lifecycle forwarding as ScreenLifecycleFrameLayout. Each
 * callback calls LifecycleDispatcher.dispatch with this view and the same codes: 1 start monitor,
 * 2 stop monitor, 3 dismiss, 4 recycle, 5 show. onEvent passes its Bundle through unchanged, so
 * both layouts make identical dispatch calls.
 */
package com.dalbenix.screen.lock.theme.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.theme.base.helper.ScreenLockLifecycleListener;

public class ScreenLifecycleRelativeLayout extends RelativeLayout implements
		ScreenLockLifecycleListener {

	public ScreenLifecycleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void showLock() {
		LifecycleDispatcher.dispatch(this, 5);
	}

	@Override
	public void startUiMonitor() {
		LifecycleDispatcher.dispatch(this, 1);
	}

	@Override
	public void stopUiMonitor() {
		LifecycleDispatcher.dispatch(this, 2);
	}

	@Override
	public void onEvent(Bundle data) {
		LifecycleDispatcher.dispatch(this, data);
	}

	@Override
	public void dismissLock() {
		LifecycleDispatcher.dispatch(this, 3);
	}

	@Override
	public void recycle() {
		LifecycleDispatcher.dispatch(this, 4);
	}
}
