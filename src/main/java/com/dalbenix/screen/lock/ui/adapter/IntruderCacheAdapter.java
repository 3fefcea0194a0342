/*
 * List adapter for intruder photo rows that picks one of three row shapes per record. A pinned
 * record gets a title with the app icon and a tip naming the app, a selected record gets a title
 * with the icon hidden and the intruder_more tip, and any other record gets a row without a title.
 * Every row then gets the thumbnail, capture time and photo, with fling passed on to the loaders.
 */
package com.dalbenix.screen.lock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ListBaseAdapter;
import com.dalbenix.screen.lock.model.camera.AppInfoProvider;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;

import java.util.List;

public class IntruderCacheAdapter extends ListBaseAdapter {

    private List records;

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public IntruderCacheAdapter(List records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // The list is not null-checked, so the constructor must be given a list or this throws.
        return records.size();
    }

    public IntruderPhoto getRecord(int position) {
        return (IntruderPhoto) records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, boolean fling) {
        IntruderPhoto photo = getRecord(position);
        View view;
        // pinned is checked before selected, so a record with both flags gets the pinned row.
        if (photo.pinned) {
            // Each call inflates a fresh row; convertView is not used.
            view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_break_in_cache, parent, false);
            ImageView appIcon = (ImageView) view.findViewById(R.id.iv_app_intruded);
            TextView tip = (TextView) view.findViewById(R.id.newest_catch_tip);
            // In the pinned row the app thumbnail is loaded into the title icon here and again
            // into the row's own icon below.
            photo.loadThumbnail(AppInfoProvider.getInstance(), appIcon, fling);
            // The tip formats newest_catch_tip with the app label looked up from the photo's
            // package name.
            tip.setText(AppHelper.getContext().getResources().
                    getString(R.string.newest_catch_tip, AppInfoProvider.getInstance().getAppLabel(photo.getPackageName())));
        } else if (photo.selected) {
            view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_break_in_cache, parent, false);
            ImageView appIcon = (ImageView) view.findViewById(R.id.iv_app_intruded);
            appIcon.setVisibility(View.GONE);
            TextView tip = (TextView) view.findViewById(R.id.newest_catch_tip);
            tip.setText(R.string.intruder_more);
        } else {
            view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_break_in_cache_no_title, parent, false);
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_intruder_appicon);
        photo.loadThumbnail(AppInfoProvider.getInstance(), iconView, fling);

        TextView appTimeStampView = (TextView) view.findViewById(R.id.tv_intruder_apptimestamp);
        appTimeStampView.setText(photo.getTimeText());
        photo.loadImage((ImageView) view.findViewById(R.id.btuv_photo), fling);

        return view;
    }
}
