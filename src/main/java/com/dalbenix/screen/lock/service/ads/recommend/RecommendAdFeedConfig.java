/*
 * Feed loader for the recommend slot, using the primary ad id. buildExtras names a layout and the
 * ad_* view ids that RecommendAdPresenter also uses. A click event lets the controller load again.
 */
package com.dalbenix.screen.lock.service.ads.recommend;

import android.content.Context;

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

public class RecommendAdFeedConfig extends NewsFeedLoader {

	public RecommendAdFeedConfig(Context context, Feature slot) {
		super(context, slot, AdIds.primaryId());
	}

	@Override
	public JSONObject buildExtras() {
		JSONObject extra = null;
		try {
			List<Integer> imgids = new ArrayList<Integer>();
			imgids.add(AdViewIds.ad_banner);
			// The banner id is the only big-image id. The layout id here differs from the one
			// RecommendAdPresenter inflates, but the view ids are the same.
			CustomNewsFeedJson customNewsFeedJson = new CustomNewsFeedJson.Builder(0)
					.setTitleId(AdViewIds.ad_title)
					.setLayoutId(AdLayoutIds.widget_ads_main_recommend_xm)
					.setIsInstallApp(false)
					.setSumaryId(AdViewIds.ad_desc)
					.setBigImageIds(imgids)
					.setPopularizeId(AdViewIds.ad_icon).build();
			extra = customNewsFeedJson.toJsonObject();
		} catch (Exception e) {
			// On any exception extra stays null, so this method then returns null.
			e.printStackTrace();
		}
		return extra;
	}

	@Override
	public void onAdEvent(AdEvent adEvent) {
		super.onAdEvent(adEvent);
		// Event type 1 clears shown, so startLoading() may load again.
		if (adEvent.mType == AdEvent.TYPE_CLICK) {
			RecommendAdsController.shown = false;
		}
	}

}
