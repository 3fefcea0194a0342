/*
 * Looks up the five views of a notifier_item row once, when the row is inflated, so that
 * InfoAdapter and the items' bindView methods can fill recycled rows without searching again.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenix.screen.lock.theme.main.MainResources;

/**
 * The views of one notifier row.
 */
public class NotifierViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView countView;
    public final TextView timeView;

    public NotifierViewHolder(View row) {
        // The row must come from notifier_item; a layout missing one of these ids leaves that
        // field null.
        iconView = (ImageView) row.findViewById(MainResources.IdRes.notifier_item_icon);
        titleView = (TextView) row.findViewById(MainResources.IdRes.notifier_item_title);
        subtitleView = (TextView) row.findViewById(MainResources.IdRes.notifier_item_subtitle);
        countView = (TextView) row.findViewById(MainResources.IdRes.notifier_item_count);
        timeView = (TextView) row.findViewById(MainResources.IdRes.notifier_item_time);
    }
}
