package com.dalbenix.screen.lock.screen.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public interface LockCallbacks {
	void onStart();

	void onResume();

	void onPause();

	void onDestroy();

	void onCreate();

	void onRestoreState(Bundle state);

	/**
	 * Only reaches direct children of parent that implement LockCallbacks. Views nested deeper
	 * receive nothing.
	 */
	static class ScreenLockViewDispatcher {
		/**
		 * which uses 1 to 4 as in ScreenLockLifecycleHelper, plus 5 for onCreate. Any other value
		 * throws once a LockCallbacks child is met.
		 */
		public static void dispatchLifecycle(ViewGroup parent, int which) {
			for (int i = 0, N = parent.getChildCount(); i < N; ++i) {
				Class<LockCallbacks> clazz = LockCallbacks.class;
				View view = parent.getChildAt(i);
				if (clazz.isInstance(view)) {
					switch (which) {
					case 1:
						((LockCallbacks) view).onStart();
						break;
					case 2:
						((LockCallbacks) view).onResume();
						break;
					case 3:
						((LockCallbacks) view).onPause();
						break;
					case 4:
						((LockCallbacks) view).onDestroy();
						break;
					case 5:
						((LockCallbacks) view).onCreate();
						break;
					default:
						throw new RuntimeException("异常");
					}
				}
			}
		}

		public static void dispatchRestoreState(ViewGroup parent, Bundle state) {
			for (int i = 0, N = parent.getChildCount(); i < N; ++i) {
				Class<LockCallbacks> clazz = LockCallbacks.class;
				View view = parent.getChildAt(i);
				if (clazz.isInstance(view)) {
					((LockCallbacks) view).onRestoreState(state);
				}
			}
		}
	}

}
