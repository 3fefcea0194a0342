/*
 * A FrameLayout that implements the lock-screen lifecycle callbacks by passing each one to
 * LifecycleDispatcher.dispatch along with this view. Each callback sends a fixed integer code (1
 * start monitor, 2 stop monitor, 3 dismiss, 4 recycle, 5 show), and onEvent passes its Bundle
 * instead.
 */
package com.dalbenix.screen.lock.theme.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalbenix.screen.lock.theme.base.helper.ScreenLockLifecycleListener;

public class ScreenLifecycleFrameLayout extends FrameLayout implements
		ScreenLockLifecycleListener {

	public ScreenLifecycleFrameLayout(Context context, AttributeSet attrs) {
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
