package com.dalbenix.screen.lock.store.download;

public interface DownloadListener {

	/**
	 * progress is a percentage, count/totalLength times 100.
	 */
	void onProgress(String themeName, float progress);
	void onSuccess(String themeName);
	void onFailure(String themeName);
}
