/*
 * Tells the owning WallpaperRecycleView's bottom listener when scrolling comes to rest with the
 * last item visible.
 */
package com.dalbenix.screen.lock.wallpaper.ui.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class WallpaperScrollListener extends RecyclerView.OnScrollListener {

    final WallpaperRecycleView recycleView;

    WallpaperScrollListener(WallpaperRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            // The check runs only on idle, so a fling reports once, when it ends. With no items
            // the last visible position is -1, which still meets itemCount - 1, so the listener
            // fires.
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                if (recycleView.scrollBottomListener != null)
                    recycleView.scrollBottomListener.onScrolledToBottom();
            }
        }
    }
}
