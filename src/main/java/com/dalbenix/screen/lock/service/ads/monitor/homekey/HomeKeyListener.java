/*
 * Callbacks that HomeKeyReceiver fires for home, recent-apps and lock broadcasts.
 */
package com.dalbenix.screen.lock.service.ads.monitor.homekey;

/**
 * 监听Home键 的监听Listener
 */
public interface HomeKeyListener {
	public void onHomeKey();

	public void onLockScreen();

	public void onRecentApps();

}
