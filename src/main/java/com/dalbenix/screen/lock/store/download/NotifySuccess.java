/*
 * Runnable that reports its task's success to the task's listener.
 */
package com.dalbenix.screen.lock.store.download;

class NotifySuccess implements Runnable {

	final DownloadTask task;

	NotifySuccess(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onSuccess(task.downloadUrl);
	}
}
