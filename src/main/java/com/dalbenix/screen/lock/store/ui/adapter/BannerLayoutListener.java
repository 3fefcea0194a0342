/*
 * Sizes a store-list banner after layout. It sets the banner's height to its measured width times
 * the adapter's aspect ratio, then unregisters itself, so each banner is adjusted once.
 */
package com.dalbenix.screen.lock.store.ui.adapter;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final StoreListAdapter adapter;

    final ImageView banner;

    BannerLayoutListener(StoreListAdapter adapter,
                         ImageView banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams param = banner.getLayoutParams();
        // For example, a width of 720 px with a ratio of 0.5 gives a height of 360 px.
        param.height = (int) (banner.getWidth() * adapter.itemAspectRatio);
        banner.setLayoutParams(param);
        banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
