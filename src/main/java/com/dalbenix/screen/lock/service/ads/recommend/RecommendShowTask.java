/*
 * Builds the recommend view from the presenter's current ad and delivers it, for load calls made
 * off the main looper.
 */
package com.dalbenix.screen.lock.service.ads.recommend;

class RecommendShowTask implements Runnable {

	final RecommendAdPresenter presenter;

	RecommendShowTask(RecommendAdPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.listener.onAdViewed(presenter.buildView(presenter.ad),
				presenter.ad);
	}
}
