/*
 * Runnable that reports its task's failure to the task's listener.
 */
package com.dalbenix.screen.lock.store.download;

class NotifyFailure implements Runnable {

	final DownloadTask task;

	NotifyFailure(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onFailure(task.downloadUrl);
	}
}
