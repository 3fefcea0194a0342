/*
 * Callbacks for a vertical drag's reset, progress, cancel and release, with its offset.
 */
package com.dalbenix.screen.lock.theme.main.callback;

public interface LockScrollListener {
	
	public void onScrollReset();

	public void onScrollProgress(float offset);

	public void onScrollCancel();
	
	public void onScrollRelease(boolean decelerate, float offset);
	
}
