/*
 * Builds the clean-placement ad view by hand from OfferAd data fetched through AdsController, then
 * passes it to the listener through onAdViewed, or calls onAdFailed when no data comes back. Each
 * success, failure and click is reported to Reporter with the placement and the tag "1". The ad
 * field is shared with CleanAdViewShowTask and onClick, which both read the ad from the latest
 * load.
 */
package com.dalbenix.screen.lock.service.ads.clean;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.OfferAd;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.service.ServiceResources.AdLayoutIds;
import com.dalbenix.screen.lock.service.ServiceResources.AdViewIds;
import com.dalbenix.screen.lock.service.ads.AdsController;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.service.analytics.EventReporters.Reporter;
import com.dalbenix.screen.lock.service.analytics.Feature;

/**
 * 清理广告, 由原生广告数据生成视图
 */
public class CleanAdView extends AdLoader implements View.OnClickListener {

    private View.OnClickListener clickListener;

    /**
     * Package-private so CleanAdViewShowTask can read it; each load replaces it, so clicks and
     * deferred builds use the latest ad.
     */
    OfferAd ad;

    public CleanAdView(Context context, Feature feature, View.OnClickListener onClickListener) {
        super(context, feature);
        this.clickListener = onClickListener;
    }

    @Override
    public void load() {
        ad = AdsController.getAdData(context);
        if (ad != null) {
            // Off the main thread, the view is not built here; CleanAdViewShowTask is posted
            // through AppHelper.postToWork and builds it later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onAdViewed(buildView(ad), ad);
            } else {
                AppHelper.postToWork(new CleanAdViewShowTask(this));
            }
        } else {
            listener.onAdFailed();
            Reporter.reportWapsError(context, placement, "1");
        }
    }


    View buildView(OfferAd ad) {
        View adView = LayoutInflater.from(context).inflate(AdLayoutIds.widget_ads_clean, null, false);
        ImageView icon = (ImageView) adView.findViewById(AdViewIds.img_icon);
        TextView title = (TextView) adView.findViewById(AdViewIds.text_title);
        TextView detail = (TextView) adView.findViewById(AdViewIds.text_detail);
        View suggest = adView.findViewById(AdViewIds.text_button);
        // Only text_button is given this listener; its clicks take the reportAdClick branch of
        // onClick.
        suggest.setOnClickListener(this);
        icon.setImageBitmap(ad.getIcon());
        title.setText(ad.getTitle());
        detail.setText(ad.getDescription());
        // Success is reported when the view is built, not when load finds the ad.
        Reporter.reportWapsSuccess(context, placement, "1");
        return adView;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        // The button id goes to the download path; any other view opens the ad through requestAd.
        // Both paths then notify clickListener with a null view.
        if (v.getId() == AdViewIds.text_button) {
            AdsController.reportAdClick(context, ad.getId());
            Reporter.reportWapsDownload(context, placement, "1");
        } else {
            AdsController.requestAd(context, ad.getId());
            Reporter.reportWapsClick(context, placement, "1");
        }
        clickListener.onClick(null);
    }
}
