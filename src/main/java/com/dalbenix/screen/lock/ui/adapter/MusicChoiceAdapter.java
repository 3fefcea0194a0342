/*
 * List adapter for choosing music in which each row is a CheckedTextView whose check state and
 * text come from a MusicItem's selected flag and title. setItems replaces the list and notifies
 * the view, and a null list shows no rows.
 */
package com.dalbenix.screen.lock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.music.bean.MusicItem;

import java.util.List;

public class MusicChoiceAdapter extends BaseAdapter {

    private List items;

    @Override
    public Object getItem(int position) {
        return getChoice(position);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public MusicItem getChoice(int position) {
        return (MusicItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' own ids, not positions, so an id stays with its item when the
        // list is reordered.
        return getChoice(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view;
        if (convertView == null) {
            // The row layout's root must be a CheckedTextView, because both inflated and recycled
            // views are cast to it.
            view = (CheckedTextView) LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_music_choice, parent, false);
        } else {
            view = (CheckedTextView) convertView;
        }

        MusicItem item = getChoice(position);
        view.setChecked(item.selected);
        view.setText(item.title);

        return view;
    }
}
