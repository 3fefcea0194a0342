/*
 * Declares the lifecycle calls a lock-screen child view can receive. It also holds a dispatcher
 * that forwards one such call, or a state Bundle, to each direct child of a ViewGroup that
 * implements the interface. Children that don't implement it are skipped, and grandchildren are
 * never visited.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public interface LockCallbacks {
	void startUiMonitor();

	void stopUiMonitor();

	void dismissLock();

	void hideLock();

	void showLock();

	void onEvent(Bundle state);

	static class ScreenLockViewDispatcher {
		/**
		 * which uses 1 to 4 as in ScreenLockLifecycleHelper, plus 5 for showLock. Any other value
		 * throws once a LockCallbacks child is met.
		 */
		public static void dispatchLifecycle(ViewGroup parent, int which) {
			// N is read once before the loop, so children added or removed by a callback during
			// dispatch are not seen.
			for (int i = 0, N = parent.getChildCount(); i < N; ++i) {
				Class<LockCallbacks> clazz = LockCallbacks.class;
				View view = parent.getChildAt(i);
				if (clazz.isInstance(view)) {
					switch (which) {
					case 1:
						((LockCallbacks) view).startUiMonitor();
						break;
					case 2:
						((LockCallbacks) view).stopUiMonitor();
						break;
					case 3:
						((LockCallbacks) view).dismissLock();
						break;
					case 4:
						((LockCallbacks) view).hideLock();
						break;
					case 5:
						((LockCallbacks) view).showLock();
						break;
					default:
						throw new RuntimeException("异常");
					}
				}
			}
		}

		/**
		 * Hands the same Bundle instance to every matching child in index order.
		 */
		public static void dispatchRestoreState(ViewGroup parent, Bundle state) {
			for (int i = 0, N = parent.getChildCount(); i < N; ++i) {
				Class<LockCallbacks> clazz = LockCallbacks.class;
				View view = parent.getChildAt(i);
				if (clazz.isInstance(view)) {
					((LockCallbacks) view).onEvent(state);
				}
			}
		}
	}

}
