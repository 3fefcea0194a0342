/*
 * Builds the recommend ad view from the offer ad that AdsController returns: icon, title,
 * description and an auto-scrolling image banner. load delivers the view directly on the main
 * looper, or through RecommendShowTask on any other thread, and reports an error when no ad
 * exists. Clicks on the button, the container or a banner image all go to onClick, which clears
 * RecommendAdsController.shown so a new ad may load.
 */
package com.dalbenix.screen.lock.service.ads.recommend;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.c.a.a.OfferAd;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.RecyclingPagerAdapter;
import com.dalbenix.screen.lock.service.ads.AdsController;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.service.ads.widget.AdImageView;
import com.dalbenix.screen.lock.service.ads.widget.AutoScrollViewPager;
import com.dalbenix.screen.lock.service.analytics.EventReporters.Reporter;
import com.dalbenix.screen.lock.service.analytics.Feature;
import com.dalbenix.screen.lock.service.res.AdDrawableIds;
import com.dalbenix.screen.lock.service.res.AdLayoutIds;
import com.dalbenix.screen.lock.service.res.AdViewIds;

public class RecommendAdPresenter extends AdLoader implements View.OnClickListener {
    OfferAd ad;
    /**
     * Replaced on each buildView call. It reads the ad field, so it shows the images of the ad
     * loaded last.
     */
    private BannerPagerAdapter pagerAdapter;

    public RecommendAdPresenter(Context context, Feature slot) {
        super(context, slot);
    }

    @Override
    public void load() {
        this.ad = AdsController.getAdData(context);
        if (ad != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onAdViewed(buildView(ad), ad);
            } else {
                // RecommendShowTask reads this.ad only when it runs, so a later load that replaces
                // ad changes what it builds.
                AppHelper.postToWork(new RecommendShowTask(this));
            }

        } else {
            listener.onAdFailed();
            Reporter.reportWapsError(context, placement, "1");
        }
    }

    View buildView(OfferAd ad) {
        // Inflated with no parent, so the caller must attach the returned layout.
        View layout = LayoutInflater.from(context).inflate(
                AdLayoutIds.widget_ads_main_recommend, null, false);
        ImageView iconView = (ImageView) layout.findViewById(AdViewIds.ad_icon);

        AutoScrollViewPager banner = (AutoScrollViewPager) layout
                .findViewById(AdViewIds.ad_banner);
        pagerAdapter = new BannerPagerAdapter();
        banner.setAdapter(pagerAdapter);

        TextView titleView = (TextView) layout.findViewById(AdViewIds.ad_title);
        TextView descView = (TextView) layout.findViewById(AdViewIds.ad_desc);
        // The button and the container both go to onClick, where the view id decides which report
        // is sent.
        layout.findViewById(AdViewIds.ad_button).setOnClickListener(this);
        layout.findViewById(AdViewIds.curtain_ad_core_cortainer)
                .setOnClickListener(this);
        iconView.setImageBitmap(ad.getIcon());
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());
        // Runs after the adapter is set and ad is known, so the pager reads the count again before
        // auto-scroll starts.
        pagerAdapter.notifyDataSetChanged();
        banner.startAutoScroll();
        Reporter.reportWapsSuccess(context, placement, "1");
        return layout;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onClick(View view) {
        // The button path reports a click and a download. Every other view, banner images
        // included, requests the ad and reports a click.
        if (view.getId() == AdViewIds.ad_button) {
            RecommendAdsController.shown = false;
            AdsController.reportAdClick(context, ad.getId());
            Reporter.reportWapsDownload(context, placement, "1");
        } else {
            // move to web
            RecommendAdsController.shown = false;
            AdsController.requestAd(context, ad.getId());
            Reporter.reportWapsClick(context, placement, "1");
        }
    }

    class BannerPagerAdapter extends RecyclingPagerAdapter {

        @Override
        public int getCount() {
            // The huge count lets the banner page on without end. createItemView wraps the
            // position by the length of ad.getImageUrls(): position 7 with a length of 3 picks index 1.
            return ad == null ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public View createItemView(int position, View view, ViewGroup parent) {
            AdImageView imageView = null;
            // A recycled view is cast to AdImageView, so any view handed back must be one made
            // here.
            if (view == null) {
                imageView = new AdImageView(context);
                view = imageView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (AdImageView) view;
            }
            // Set on every bind, so recycled views also send their clicks to this presenter.
            imageView.setOnClickListener(RecommendAdPresenter.this);
            // ad.getImageUrls() must hold at least one URL, because the index is taken modulo its
            // length. Glide shows the loading drawable until the image arrives.
            Glide
                    .with(context)
                    .load(ad.getImageUrls()[position
                            % ad.getImageUrls().length])
                    .placeholder(AdDrawableIds.wallpaper_loading)
                    .into(imageView);
            return view;
        }

    }
}
