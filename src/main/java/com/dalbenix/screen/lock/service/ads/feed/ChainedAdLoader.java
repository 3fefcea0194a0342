/*
 * The constructor wires a Link into each loader. The first loader's Link loads the second on
 * failure; the second's has no next and reports failure outward. Both Links forward onAdViewed to
 * the listener given to setListener, which must be set before startLoading because every outcome
 * is delivered to it.
 */
package com.dalbenix.screen.lock.service.ads.feed;

import android.content.Context;
import android.view.View;

import com.dalbenix.screen.lock.service.analytics.Feature;

/**
 * Loads from the first loader and falls back to the second when the first fails; the listener
 * hears the ad viewed from either, or the failure of both.
 */
public class ChainedAdLoader {

    private final AdLoader first;

    private AdLoader.Listener listener;

    public ChainedAdLoader(Context context, Feature placement, AdLoader first, AdLoader second) {
        this.first = first;
        // Overwrites any listener the loaders already had.
        first.listener = new Link(second);
        second.listener = new Link(null);
    }

    public void setListener(AdLoader.Listener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        first.load();
    }

    private class Link implements AdLoader.Listener {
        private final AdLoader next;

        Link(AdLoader next) {
            this.next = next;
        }

        @Override
        public void onAdViewed(View adView, Object ad) {
            listener.onAdViewed(adView, ad);
        }

        @Override
        public void onAdFailed() {
            if (next != null) {
                next.load();
            } else {
                listener.onAdFailed();
            }
        }
    }
}
