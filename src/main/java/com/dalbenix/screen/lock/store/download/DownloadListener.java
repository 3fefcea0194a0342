/*
 * Callbacks for a download's progress, success or failure, each keyed by URL.
 */
package com.dalbenix.screen.lock.store.download;

public interface DownloadListener {

	void onProgress(String downloadUrl, float progress);
	void onSuccess(String downloadUrl);
	void onFailure(String downloadUrl);
}
