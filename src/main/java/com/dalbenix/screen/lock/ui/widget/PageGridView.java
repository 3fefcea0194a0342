/*
 * GridView that turns its raw scroll callbacks into two simpler events: a scrolling-or-idle flag
 * and an end-of-list signal. It registers itself as its own OnScrollListener, so any listener set
 * later replaces it and stops both events. An adapter that implements either listener interface is
 * installed as that listener automatically.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dalbenix.screen.lock.core.ui.ScrollListView;

public class PageGridView extends GridView implements AbsListView.OnScrollListener {

    private ScrollListView.OnScrollEndListener scrollEndListener;
    private ScrollListView.OnScrollChangedListener scrollChangedListener;

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A null adapter, or one that implements neither interface, leaves the previously set
        // listeners in place.
        if (adapter != null) {
            if (adapter instanceof ScrollListView.OnScrollChangedListener)
                setOnScrollChangedListener((ScrollListView.OnScrollChangedListener) adapter);
        }
        if (adapter != null) {
            if (adapter instanceof ScrollListView.OnScrollEndListener)
                setOnScrollEndListener((ScrollListView.OnScrollEndListener) adapter);
        }
    }

    public void setOnScrollChangedListener(ScrollListView.OnScrollChangedListener l) {
        this.scrollChangedListener = l;
    }

    public void setOnScrollEndListener(ScrollListView.OnScrollEndListener l) {
        this.scrollEndListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean isScrolling;
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                break;
            default:
                // Both touch scrolling and flinging count as scrolling.
                isScrolling = true;
        }

        if (scrollChangedListener != null) {
            scrollChangedListener.onScrolling(isScrolling);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // This fires on every scroll callback while the last item is visible, not just once. For
        // example, first 10 plus visible 6 equals total 16. An empty grid also matches, since 0 +
        // 0 == 0.
        if (scrollEndListener != null && firstVisibleItem + visibleItemCount == totalItemCount) {
            scrollEndListener.onScrollEnd();
        }
    }

}
