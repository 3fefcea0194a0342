/*
 * Retry posted after a failed recommend load; it calls startLoadingFromSuper to load again.
 */
package com.dalbenix.screen.lock.service.ads.recommend;

class RecommendRetryTask implements Runnable {
	final RecommendAdListener listener;

	RecommendRetryTask(RecommendAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.startLoadingFromSuper();
	}
}
