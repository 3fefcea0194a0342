/*
 * Adapter for a single-choice list of strings. The checked row is fixed at construction; every row
 * shows its text and a checkbox that is ticked only at that index.
 */
package com.dalbenix.screen.lock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;

import java.util.List;

public class ChoiceListAdapter extends BaseAdapter {
    /**
     * Must hold Strings; getItemText casts each entry and throws ClassCastException otherwise.
     */
    private List items;

    /**
     * Never changes after construction; a value outside the list range, such as -1, leaves every
     * checkbox unticked.
     */
    private int selectedIndex;

    @Override
    public Object getItem(int position) {
        // Returns the row text, so callers of getItem receive a String.
        return getItemText(position);
    }

    public ChoiceListAdapter(List items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public String getItemText(int position) {
        return (String) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; new rows are inflated with the application context and no
        // parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_secure_settings_item, null, false);
        }

        // The text and the checkbox are both set on every bind, so a recycled row never keeps the
        // previous row's state.
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item);
        textView.setText(getItemText(position));
        ((CheckBox) convertView.findViewById(R.id.cb_selected)).setChecked(position == this.selectedIndex);

        return convertView;
    }
}
