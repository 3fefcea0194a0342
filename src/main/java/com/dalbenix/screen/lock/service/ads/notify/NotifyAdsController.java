/*
 * Entry point for the notify slot. It chains the offer presenter before the feed loader and wraps
 * the caller's listener in NotifyAdListener. startLoading runs only when the offer-ads setting is
 * on and no ad is shown or loading. removeAd resets shown and broadcasts the remove action.
 */
package com.dalbenix.screen.lock.service.ads.notify;

import android.content.Context;
import android.content.Intent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.service.ads.feed.ChainedAdLoader;
import com.dalbenix.screen.lock.service.analytics.Feature;

public class NotifyAdsController extends ChainedAdLoader {
    /**
     * Static, so every controller instance shares it; it is set when a view arrives and cleared by
     * removeAd or a failed load.
     */
    static boolean shown;
    AdLoader.Listener callback;
    boolean loading;

    public NotifyAdsController(Context context) {
        super(context, Feature.ADS_NOTIFY, new NotifyAdPresenter(context,
                Feature.ADS_NOTIFY), new NotifyAdFeedConfig(context,
                Feature.ADS_NOTIFY));
    }

    private AdLoader.Listener innerCallback = new NotifyAdListener(this);

    @Override
    public void setListener(AdLoader.Listener l) {
        // A null listener is ignored and leaves any earlier callback in place.
        if (l != null) {
            this.callback = l;
            super.setListener(innerCallback);
        }
    }

    public static void removeAd() {
        shown = false;
        AppHelper.getContext().sendBroadcast(
                new Intent("message.remove_notify_ads"));
    }

    @Override
    public void startLoading() {
        if (AdsConfigManager.getAdsSwitchConfig().isSettingOfferAdsEnabled()) {
            if (shown | loading) {
                // already shown or loading
                return;
            }
            loading = true;
            super.startLoading();
        }
    }

}
