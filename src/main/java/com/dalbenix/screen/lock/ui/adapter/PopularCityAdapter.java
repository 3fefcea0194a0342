/*
 * List adapter that shows each CityInfo's name as one text row and reuses recycled rows. setCities
 * replaces the list and notifies the view; a null list counts as zero rows, and row ids are
 * positions.
 */
package com.dalbenix.screen.lock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ListBaseAdapter;
import com.dalbenix.screen.lock.feature.forecast.model.CityInfo;

import java.util.List;

public class PopularCityAdapter extends ListBaseAdapter {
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
    public View getItemView(int position, View convertView, ViewGroup parent, boolean scrolling) {
        // A recycled row is refilled; a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_popular_city_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        // getCity casts each entry, so the list must hold only CityInfo objects.
        textView.setText(getCity(position).name);

        return convertView;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public CityInfo getCity(int position) {
        return (CityInfo) cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
