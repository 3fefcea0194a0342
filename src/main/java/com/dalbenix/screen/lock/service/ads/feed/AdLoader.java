/*
 * Subclasses implement load and report the outcome through listener as onAdViewed or onAdFailed.
 * ChainedAdLoader assigns listener before loading, so a failure can pass on to the next source.
 */
package com.dalbenix.screen.lock.service.ads.feed;

import android.content.Context;
import android.view.View;

import com.dalbenix.screen.lock.service.analytics.Feature;

/**
 * One source of ads for a placement. load() answers through the listener, which a
 * ChainedAdLoader sets.
 */
public abstract class AdLoader {

    public interface Listener {
        void onAdViewed(View adView, Object ad);

        void onAdFailed();
    }

    protected final Context context;

    protected final Feature placement;

    public Listener listener;

    public AdLoader(Context context, Feature placement) {
        this.context = context;
        this.placement = placement;
    }

    public abstract void load();

    /** 1 for a Xiaomi news-feed ad, 2 for an offer SDK ad. */
    public abstract int getType();
}
