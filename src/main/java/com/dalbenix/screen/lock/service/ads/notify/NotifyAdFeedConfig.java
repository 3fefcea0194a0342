/*
 * Feed loader for the notify slot, using the tertiary ad id. buildExtras describes the item layout
 * and which view ids the feed should fill. onViewCreated keeps the created view, and a click event
 * clears the notify ad and detaches that view.
 */
package com.dalbenix.screen.lock.service.ads.notify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.internal.CustomNewsFeedJson;
import com.dalbenix.screen.lock.service.ads.feed.AdIds;
import com.dalbenix.screen.lock.service.ads.feed.NewsFeedLoader;
import com.dalbenix.screen.lock.service.analytics.Feature;
import com.dalbenix.screen.lock.service.res.AdLayoutIds;
import com.dalbenix.screen.lock.service.res.AdViewIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotifyAdFeedConfig extends NewsFeedLoader {
	/**
	 * Holds the last view passed to onViewCreated, which onAdEvent removes from its parent on a
	 * click.
	 */
	View view;
	public NotifyAdFeedConfig(Context context, Feature slot) {
		super(context, slot, AdIds.tertiaryId());
	}
	@Override
	public JSONObject buildExtras() {
		JSONObject extra = null;
		try {
			List<Integer> imgids = new ArrayList<Integer>();
			imgids.add(AdViewIds.banner);
			// The banner id is the only big-image id. The layout and the title, summary and icon
			// ids are the same ones NotifyAdPresenter uses for the offer ad.
			CustomNewsFeedJson customNewsFeedJson = new CustomNewsFeedJson.Builder(0)
					.setTitleId(AdViewIds.title)
					.setLayoutId(AdLayoutIds.adapter_add_notifier_item)
					.setIsInstallApp(false)
					.setSumaryId(AdViewIds.desc)
					.setBigImageIds(imgids)
					.setPopularizeId(AdViewIds.icon).build();
			extra = customNewsFeedJson.toJsonObject();
		} catch (Exception e) {
			// Any failure while building leaves extra null, so this method then returns null.
			e.printStackTrace();
		}
		return extra;
	}
	@Override
	public void onViewCreated(View view) {
		super.onViewCreated(view);
		this.view = view;
	}
	@Override
	public void onAdEvent(AdEvent adEvent) {
		super.onAdEvent(adEvent);
		// Event type 1 (a click) takes the ad out of the list, as the offer ad's click does, and
		// removes the ad view from its parent. onViewCreated must have set the view first.
		if(adEvent.mType == AdEvent.TYPE_CLICK){
			NotifyAdsController.removeAd();
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
}
