/*
 * Keeps its own sorted copy of the shared source list that InfoManager fills, and rebuilds it only
 * in notifyDataSetChanged, so changes to the source stay hidden until that call. getView has two
 * paths. An ad ViewItem is wrapped in a fresh container each time. Every other item fills a
 * recycled row through NotifierViewHolder, and each item type binds its own fields. removeItem
 * drops an item from the copy alone, so unless the source changes too, the item comes back on the
 * next refresh.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.AppItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.PhoneItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.SmsItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.TutorialItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.ViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the notifier's items in order (ItemOrderComparator): a sorted copy of the manager's list,
 * taken again on each notifyDataSetChanged. A placeholder item holds an empty row.
 */
public class InfoAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A raw list shared with InfoManager and NotifierView; every element must be a NotifierItem,
     * or the cast in notifyDataSetChanged throws.
     */
    private final List source;
    private final List<NotifierItem> items = new ArrayList<NotifierItem>();

    public InfoAdapter(Context context, List source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public void notifyDataSetChanged() {
        items.clear();
        for (Object item : source) {
            items.add((NotifierItem) item);
        }
        // Sorting happens before super notifies the observers, so the list view reads the ordered
        // copy.
        Collections.sort(items, new ItemOrderComparator());
        super.notifyDataSetChanged();
    }

    public int indexOf(NotifierItem item) {
        // Positions refer to the sorted copy, which is what the list view shows.
        return items.indexOf(item);
    }

    public void removeItem(NotifierItem item) {
        items.remove(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotifierItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay the same across a re-sort.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items.get(position) instanceof ViewItem) {
            // the ad's view in a plain container, which it leaves when it is clicked
            View view = ((ViewItem) items.get(position)).getView();
            // A view can have only one parent; detaching it from its earlier frame avoids an
            // IllegalStateException when the row is built again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout frame = new FrameLayout(context);
            frame.addView(view);
            return frame;
        }
        View row = convertView;
        // Ad frames carry no tag, so a recycled ad frame is never reused as a notice row; a new
        // row is inflated instead.
        if (row == null || row.getTag() == null) {
            row = LayoutInflater.from(context).inflate(MainResources.LayoutRes.notifier_item, parent, false);
            row.setTag(new NotifierViewHolder(row));
        }
        NotifierViewHolder holder = (NotifierViewHolder) row.getTag();
        // A recycled row may still carry the offset, fade or hidden state left by a swipe or a
        // placeholder, so these are reset first.
        row.setTranslationX(0);
        row.setAlpha(1);
        row.setVisibility(View.VISIBLE);
        holder.subtitleView.setVisibility(View.VISIBLE);
        holder.countView.setVisibility(View.VISIBLE);

        NotifierItem item = items.get(position);
        if (item instanceof PhoneItem) {
            ((PhoneItem) item).bindView(holder, context, "");
        } else if (item instanceof SmsItem) {
            ((SmsItem) item).bindView(holder, context);
        } else if (item instanceof AppItem) {
            ((AppItem) item).bindView(holder, context);
        } else if (item instanceof TutorialItem) {
            TutorialItem tutorial = (TutorialItem) item;
            holder.iconView.setImageBitmap(tutorial.getIcon());
            holder.titleView.setText(tutorial.getLeftText());
            holder.subtitleView.setText(tutorial.getRightText());
            // Tutorial rows show no count, and the time is cleared so that a recycled row's old
            // time does not show.
            holder.countView.setVisibility(View.GONE);
            holder.timeView.setText("");
        } else {
            // the placeholder keeps the row's height and shows nothing
            row.setVisibility(View.INVISIBLE);
        }
        return row;
    }
}
