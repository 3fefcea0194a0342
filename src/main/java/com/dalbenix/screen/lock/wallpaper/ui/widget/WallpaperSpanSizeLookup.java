package com.dalbenix.screen.lock.wallpaper.ui.widget;

import android.support.v7.widget.GridLayoutManager;

class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final WallpaperRecycleView.WallpaperAdapter adapter;

    final GridLayoutManager layoutManager;

    WallpaperSpanSizeLookup(WallpaperRecycleView.WallpaperAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // View type 1 is given only to position 0. It takes the count from layoutManager.getSpanCount(), and
        // every other item takes one span.
        int viewType = adapter.getItemViewType(position);
        if (viewType == 1) {
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
