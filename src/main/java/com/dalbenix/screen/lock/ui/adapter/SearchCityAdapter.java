/*
 * List adapter for city search results that always shows at least one row: with results, each row
 * holds a city name, and with none, a single grey placeholder label appears. getCount, isEmpty and
 * getCity work together to produce that placeholder row.
 */
package com.dalbenix.screen.lock.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ListBaseAdapter;
import com.dalbenix.screen.lock.feature.forecast.model.CityInfo;

import java.util.List;

public class SearchCityAdapter extends ListBaseAdapter {
    private List cities;
    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public void setCities(List cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, boolean fling) {
        if (convertView == null) {
            convertView = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_search_city_item, parent, false);
        }

        final TextView textView = (TextView) convertView.findViewById(R.id.addcity_list_item_title);
        CityInfo cityInfo = getCity(position);
        // A null city arises only in the empty state, where getCity returns null for position 0.
        if (cityInfo == null) {
            String s = AppHelper.getContext().getResources().getString(R.string.addcity_search_empty_lable);
            SpannableStringBuilder ssb = new SpannableStringBuilder(s);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.GRAY);
            // The grey span covers the whole label, from index 0 to its length.
            ssb.setSpan(fcs, 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(ssb);
        } else {
            textView.setText(cityInfo.name);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // For a null or empty list the count is 1, so the placeholder row is drawn; for three
        // cities it is 3.
        return isEmpty() ? 1 : cities.size();
    }

    @Override
    public boolean isEmpty() {
        // Because this override answers true while getCount reports one row, an AdapterView with
        // an empty view set shows that empty view instead of the placeholder.
        return cities == null || cities.isEmpty();
    }

    public CityInfo getCity(int position) {
        return isEmpty() ? null : (CityInfo) cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
