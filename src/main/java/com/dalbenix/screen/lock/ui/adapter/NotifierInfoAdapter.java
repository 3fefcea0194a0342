/*
 * List adapter that shows NotifierInfo entries as checkable rows, reusing recycled rows and
 * setting each row's check mark and text from the entry. setItems replaces the list and notifies
 * the view; a null list shows no rows.
 */
package com.dalbenix.screen.lock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;

import java.util.List;

public class NotifierInfoAdapter extends BaseAdapter {
    private List items;

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public NotifierInfo getInfo(int position) {
        return (NotifierInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_notifier_info_new, parent, false);
        }

        CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(R.id.text);

        NotifierInfo info = getInfo(position);
        checkedTextView.setChecked(info.checked);
        // The text comes from titleResId, which must be a valid string resource id.
        checkedTextView.setText(info.titleResId);

        return convertView;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holder for one row: a string title, a title resource id and a check state, all public and
     * mutable.
     */
    public static class NotifierInfo {
        public String title;
        public int titleResId;
        public boolean checked;
    }
}
