/*
 * When connectivity returns while the fragment's error widget is showing a network error, hides
 * the widget, requests the next page and records a "net_success" event.
 */
package com.dalbenix.screen.lock.wallpaper.ui.category;

import android.view.View;

import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.wallpaper.ui.network.NetworkStateListener;

class NetworkRestoredCallback extends NetworkStateListener {

    final WallpaperCategoryFragment fragment;

    NetworkRestoredCallback(WallpaperCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkConnected() {
        if (fragment.errorWidget.getVisibility() == View.VISIBLE && fragment.errorWidget.isNetworkError()) {
            fragment.errorWidget.setVisibility(View.GONE);
            // Start comes from the current list data, so with no data this reloads page 0.
            fragment.onScrolledToBottom();
            DataType.LOAD_ERROR.store(fragment.getContext(), DataType.WALLPAPER.getKey(), "net_success");
        }
    }
}
