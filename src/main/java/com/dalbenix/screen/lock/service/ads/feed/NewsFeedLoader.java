/*
 * load requests one ad; on success this class keeps the returned ad info and hands it back with
 * the template from buildExtras, so the SDK builds the view. onViewCreated then reports that view
 * with the ad. A failed request and an SDK error both go to onAdFailed, which in a ChainedAdLoader
 * starts the next source.
 */
package com.dalbenix.screen.lock.service.ads.feed;

import android.content.Context;
import android.view.View;

import com.dalbenix.screen.lock.service.ads.XiaomiAdsHelper;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.service.analytics.Feature;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.NativeAdInfoIndex;
import com.xiaomi.ad.NativeAdListener;
import com.xiaomi.ad.adView.CustomNewsFeedAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads one Xiaomi news-feed ad and has the SDK build its view from the template that
 * buildExtras describes.
 */
public abstract class NewsFeedLoader extends AdLoader implements NativeAdListener, AdListener {

    private final String adId;

    private final CustomNewsFeedAd feedAd;

    /**
     * Set in onNativeInfoSuccess and reported with the view in onViewCreated.
     */
    private NativeAdInfoIndex ad;

    public NewsFeedLoader(Context context, Feature placement, String adId) {
        super(context, placement);
        this.adId = adId;
        this.feedAd = new CustomNewsFeedAd(context);
    }

    /** The template: layout and view ids of the ad's fields. */
    public abstract JSONObject buildExtras();

    @Override
    public void load() {
        // The 1 asks for a single ad; only the first returned entry is used.
        XiaomiAdsHelper.requestNewsFeedAd(feedAd, adId, 1, this);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onNativeInfoSuccess(List<NativeAdInfoIndex> ads) {
        ad = ads.get(0);
        XiaomiAdsHelper.buildNewsFeedView(feedAd, ad, buildExtras(), this);
    }

    @Override
    public void onNativeInfoFail(AdError error) {
        listener.onAdFailed();
    }

    @Override
    public void onViewCreated(View view) {
        listener.onAdViewed(view, ad);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Only a click counts as xm_click; every other event type is recorded as xm_show, keyed by
        // the placement and the ad id.
        AnalyticsHelper.recordEventPair(context, placement.getKey(),
                adEvent.mType == AdEvent.TYPE_CLICK ? "xm_click" : "xm_show", adId);
    }

    @Override
    public void onAdError(AdError error) {
        listener.onAdFailed();
    }
}
