/*
 * Relays results to RecommendAdsController's callback and keeps its flags. A delivered view sets
 * shown and clears loading. A failure clears shown and schedules a RecommendRetryTask through
 * AppHelper.postDelayed with 2000.
 */
package com.dalbenix.screen.lock.service.ads.recommend;

import android.view.View;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;

class RecommendAdListener implements AdLoader.Listener {

	final RecommendAdsController owner;

	RecommendAdListener(RecommendAdsController owner) {
		this.owner = owner;
	}

	@Override
	public void onAdViewed(View adContent, Object data) {
		owner.callback.onAdViewed(adContent, data);
		RecommendAdsController.shown = true;
		owner.loading = false;
	}

	@Override
	public void onAdFailed() {
		owner.callback.onAdFailed();
		RecommendAdsController.shown = false;
		AppHelper.postDelayed(new RecommendRetryTask(this), 2000);
	}

}
