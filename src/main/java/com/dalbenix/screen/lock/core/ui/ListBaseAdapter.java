/*
 * List adapter that hands the list's scrolling state to each row it builds; ScrollListView wires
 * it up automatically through setAdapter.
 */
package com.dalbenix.screen.lock.core.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ListBaseAdapter extends BaseAdapter implements ScrollListView.OnScrollChangedListener {

    protected boolean scrolling = false;

    @Override
    public void onScrolling(boolean scrolled) {
        scrolling = scrolled;
        // When scrolling stops, rows are rebuilt so that each one gets scrolling false.
        if (! scrolled) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, scrolling);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent, boolean scrolling);
}
