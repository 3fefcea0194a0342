/*
 * Shows an offer ad from AdsController in the notifier item layout. On the main looper, load
 * builds the view at once; on any other thread it posts NotifyAdRunnable. When no ad is available
 * it reports a failure. A click requests the ad, reports the click and takes the view away.
 */
package com.dalbenix.screen.lock.service.ads.notify;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.OfferAd;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.service.ads.AdsController;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.service.analytics.EventReporters.Reporter;
import com.dalbenix.screen.lock.service.analytics.Feature;
import com.dalbenix.screen.lock.service.res.AdLayoutIds;
import com.dalbenix.screen.lock.service.res.AdViewIds;

public class NotifyAdPresenter extends AdLoader implements View.OnClickListener {

	OfferAd ad;
	/**
	 * Holds the view from the latest buildView call, and onClick detaches this one.
	 */
	View adView;

	public NotifyAdPresenter(Context context, Feature placement) {
		super(context, placement);
	}

	@Override
	public void load() {
		ad = AdsController.getAdData(context);
		if (ad != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// On the main looper the view is built and delivered inside this same call.
				listener.onAdViewed(buildView(ad), ad);
			} else {
				AppHelper.postToWork(new NotifyAdRunnable(this));
			}
		} else {
			listener.onAdFailed();
			Reporter.reportWapsError(context, placement, "1");
		}
	}

	View buildView(OfferAd ad) {
		// Inflated with no parent, so the caller must attach it; onClick later needs a ViewGroup
		// parent to remove it from.
		adView = LayoutInflater.from(context).inflate(
				AdLayoutIds.adapter_add_notifier_item, null, false);
		adView.setOnClickListener(this);
		ImageView iconView = (ImageView) adView.findViewById(AdViewIds.icon);
		TextView titleView = (TextView) adView.findViewById(AdViewIds.title);
		TextView descView = (TextView) adView.findViewById(AdViewIds.desc);
		iconView.setImageBitmap(ad.getIcon());
		titleView.setText(ad.getTitle());
		descView.setText(ad.getDescription());
		Reporter.reportWapsSuccess(context, placement, "1");
		return adView;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void onClick(View view) {
		AdsController.requestAd(context, ad.getId());
		Reporter.reportWapsClick(context, placement, "1");
		// removeAd clears the shown flag and broadcasts the remove action before the view is
		// detached.
		NotifyAdsController.removeAd();
		((ViewGroup) adView.getParent()).removeView(adView);
	}

}
