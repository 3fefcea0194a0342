/*
 * Entry point for the recommend slot. It chains the feed loader before the offer presenter and
 * wraps the caller's listener in RecommendAdListener. A load starts only when the full-screen
 * switch is on and no ad is shown or loading.
 */
package com.dalbenix.screen.lock.service.ads.recommend;

import android.content.Context;

import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.service.ads.feed.ChainedAdLoader;
import com.dalbenix.screen.lock.service.analytics.Feature;

public class RecommendAdsController extends ChainedAdLoader {

    /**
     * Static and public, so every instance shares it; the presenter and the feed config clear it
     * on a click.
     */
    public static boolean shown;

    public RecommendAdsController(Context context) {
        super(context, Feature.ADS_RECOMMEND, new RecommendAdFeedConfig(
                context, Feature.ADS_RECOMMEND), new RecommendAdPresenter(
                context, Feature.ADS_RECOMMEND));
    }

    AdLoader.Listener callback;

    private AdLoader.Listener innerCallback = new RecommendAdListener(this);

    @Override
    public void setListener(AdLoader.Listener l) {
        // A null listener is ignored and keeps the earlier callback.
        if (l != null) {
            this.callback = l;
            super.setListener(innerCallback);
        }

    }

    boolean loading;

    @Override
    public void startLoading() {
        if (AdsConfigManager.getAdsSwitchConfig().getFullScreenConfig()) {
            if (shown | loading) {
                // do nothing
                return;
            }
            loading = true;
            super.startLoading();
        }
    }

    /**
     * This retry path skips the config switch and the shown/loading checks. Loading stays true
     * through retries, so ordinary startLoading() calls are skipped.
     */
    void startLoadingFromSuper() {
        super.startLoading();
    }
}
