/*
 * Sits between NotifyAdsController and its loaders. It passes each result to the controller's
 * callback, then updates the shared shown flag and the controller's loading flag.
 */
package com.dalbenix.screen.lock.service.ads.notify;

import android.os.Looper;
import android.view.View;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;

class NotifyAdListener implements AdLoader.Listener {

	final NotifyAdsController owner;

	NotifyAdListener(NotifyAdsController owner) {
		this.owner = owner;
	}

	@Override
	public void onAdViewed(View adContent, Object data) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			owner.callback.onAdViewed(adContent, data);
			NotifyAdsController.shown = true;
			owner.loading = false;
		} else {
			// Off the main looper, NotifyAdShowTask repeats these three steps through
			// AppHelper.postToWork.
			AppHelper.postToWork(new NotifyAdShowTask(this, adContent, data));
		}
	}

	@Override
	public void onAdFailed() {
		owner.callback.onAdFailed();
		NotifyAdsController.shown = false;
		owner.loading = false;
	}

}
