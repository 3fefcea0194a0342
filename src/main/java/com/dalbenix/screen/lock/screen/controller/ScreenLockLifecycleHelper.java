/*
 * Records which lifecycle step the lock last went through and logs each step. Start, resume, pause
 * and destroy are stored as 1 to 4, so a subclass calling super lets isState report the current
 * step.
 */
package com.dalbenix.screen.lock.screen.controller;

import com.dalbenix.screen.lock.core.util.Logger;

/**
 * ScreenLock工具类，主要是用于记录ScreenLock的状态
 */

public class ScreenLockLifecycleHelper {
	//ScreenLock的状态值
	private static final int ON_START = 1;
	private static final int ON_RESUME = 2;
	private static final int ON_PAUSE = 3;
	private static final int ON_DESTROY = 4;

	private int state;

	public void onStart() {
		state = ON_START;
		Logger.log("ScreenLockLifecycleHelper onStart");
	}

	public void onResume() {
		state = ON_RESUME;
		Logger.log("ScreenLockLifecycleHelper onResume");
	}

	public void onPause() {
		state = ON_PAUSE;
		Logger.log("ScreenLockLifecycleHelper onPause");
	}

	public void onDestroy() {
		state = ON_DESTROY;
		Logger.log("ScreenLockLifecycleHelper onDestroy");
	}

	/**
	 * Back to 0, the state of a lock that was never shown.
	 */
	public void resetState() {
		state = 0;
	}

	/**
	 * Compares against the raw numbers: callers pass 1 to 4, or 0 for the reset state. For
	 * example, isState(2) is true right after onResume.
	 */
	public boolean isState(int which) {
		return state == which;
	}

}
