/*
 * Builds the view from the presenter's stored ad and delivers it, for load calls made off the main
 * looper.
 */
package com.dalbenix.screen.lock.service.ads.notify;

class NotifyAdRunnable implements Runnable {
	final NotifyAdPresenter presenter;

	NotifyAdRunnable(NotifyAdPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.listener.onAdViewed(presenter.buildView(presenter.ad),
				presenter.ad);
	}
}
