/*
 * Six callbacks a theme view implements, covering showing, monitoring, events, dismissal and
 * recycling. The method names must stay as they are, because callers find them by name.
 */
package com.dalbenix.screen.lock.theme.base.helper;

import android.os.Bundle;

/**
 * Lock-screen lifecycle of a theme view. The host reaches a theme's root view by reflection under
 * these method names; inside the theme, LifecycleDispatcher hands each call on to the children.
 */
public interface ScreenLockLifecycleListener {
	void showLock();

	void startUiMonitor();

	void stopUiMonitor();

	void onEvent(Bundle data);

	void dismissLock();

	void recycle();
}
