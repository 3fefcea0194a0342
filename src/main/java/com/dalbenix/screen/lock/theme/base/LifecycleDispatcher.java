/*
 * Fans a lifecycle call out from a theme's container to its direct children. Each child that
 * implements ScreenLockLifecycleListener gets the call, in child-index order. The int overload
 * maps a numeric code to one listener method. The Bundle overload forwards an event unchanged.
 */
package com.dalbenix.screen.lock.theme.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenix.screen.lock.theme.base.helper.ScreenLockLifecycleListener;

/**
 * Hands a lifecycle call to the direct children of parent that implement
 * ScreenLockLifecycleListener. Codes: 1 startUiMonitor, 2 stopUiMonitor, 3 dismissLock, 4 recycle,
 * 5 showLock.
 */
public class LifecycleDispatcher {

	public static void dispatch(ViewGroup parent, int which) {
		// The count is read once before the loop. The loop doesn't recurse, so a listener nested
		// deeper than one level is not called from here.
		for (int i = 0, n = parent.getChildCount(); i < n; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ScreenLockLifecycleListener) {
				ScreenLockLifecycleListener listener = (ScreenLockLifecycleListener) child;
				// A code outside 1 to 5, such as 0 or 6, falls to the default branch and calls
				// nothing on any child.
				switch (which) {
					case 1:
						listener.startUiMonitor();
						break;
					case 2:
						listener.stopUiMonitor();
						break;
					case 3:
						listener.dismissLock();
						break;
					case 4:
						listener.recycle();
						break;
					case 5:
						listener.showLock();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * This overload walks the children the same way, and every listening child receives the same
	 * Bundle instance.
	 */
	public static void dispatch(ViewGroup parent, Bundle data) {
		for (int i = 0, n = parent.getChildCount(); i < n; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ScreenLockLifecycleListener) {
				((ScreenLockLifecycleListener) child).onEvent(data);
			}
		}
	}
}
