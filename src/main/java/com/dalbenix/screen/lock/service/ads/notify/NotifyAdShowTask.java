/*
 * Carries a view and an ad from NotifyAdListener.onAdViewed through AppHelper.postToWork. It then
 * delivers them to the callback, sets shown and clears loading.
 */
package com.dalbenix.screen.lock.service.ads.notify;

import android.view.View;

class NotifyAdShowTask implements Runnable {
	final NotifyAdListener listener;
	final View view;
	final Object ad;

	NotifyAdShowTask(NotifyAdListener listener, View view, Object ad) {
		this.listener = listener;
		this.view = view;
		this.ad = ad;
	}

	@Override
	public void run() {
		listener.owner.callback.onAdViewed(view, ad);
		NotifyAdsController.shown = true;
		listener.owner.loading = false;
	}
}
