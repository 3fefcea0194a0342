/*
 * ListView that installs itself as its own scroll listener and passes each event to up to three
 * listeners: an outside listener, one told when scrolling starts or stops, and one told when the
 * end of the list is visible. setAdapter wires up adapters that implement either of the list's own
 * listener interfaces.
 */
package com.dalbenix.screen.lock.core.ui;

import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ScrollListView extends ListView implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener externalScrollListener;
    private OnScrollEndListener scrollEndListener;
    private OnScrollChangedListener scrollChangedListener;

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    public interface OnScrollChangedListener {
        void onScrolling(boolean scrolled);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The listener is only stored; the list stays the real listener and forwards each event to
        // this one first.
        externalScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof OnScrollEndListener) {
            setScrollEndListener((OnScrollEndListener)adapter);
        }
        if (adapter instanceof OnScrollChangedListener) {
            setScrollChangedListener((OnScrollChangedListener)adapter);
        }
    }

    public void setScrollEndListener(OnScrollEndListener listener) {
        scrollEndListener = listener;
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }

        if (scrollChangedListener != null) {
            // Any non-idle state, whether a touch scroll or a fling, counts as scrolling.
            scrollChangedListener.onScrolling(scrollState != OnScrollListener.SCROLL_STATE_IDLE);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // This holds whenever the last item is visible, for example 42 + 8 = 50, and it holds on
        // every scroll event there, so it can fire repeatedly. An empty list (0 + 0 = 0) also
        // matches.
        if (scrollEndListener != null && firstVisibleItem + visibleItemCount == totalItemCount) {
            scrollEndListener.onScrollEnd();
        }

    }

    protected ScrollListView() {
        super(null);
        // Uses the super setter, because the override here would only store this as the outside
        // listener.
        super.setOnScrollListener(this);
    }

}
