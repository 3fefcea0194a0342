package com.dalbenix.screen.lock.core.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Views taken out by the pager are kept in recycledViews, and one is handed back as convertView
 * for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    public List recycledViews;

    @Override
    public final boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // The oldest recycled view is reused first.
        if (recycledViews != null && !recycledViews.isEmpty()) {
            view = (View)recycledViews.remove(0);
        }
        if (view != null) {
            container.addView(view);
        }

        final View itemView = createItemView(position, view, container);
        // If createItemView returns a different view, the recycled one leaves the container and
        // the new one goes in. The returned object must be the view itself, because
        // isViewFromObject compares by identity.
        if (itemView != view) {
            container.removeView(view);
            container.addView(itemView);
            return itemView;
        }
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        if (obj != null && obj instanceof View) {
            View view = (View)obj;
            container.removeView(view);

            if (recycledViews == null) {
                recycledViews = new ArrayList();
            }
            recycledViews.add(view);
        }
    }

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

}
