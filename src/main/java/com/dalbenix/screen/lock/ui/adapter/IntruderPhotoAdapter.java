/*
 * List adapter for the intruder record list in which each row shows an app thumbnail, capture time
 * and photo, and a checked record also gets a date stamp through a separate layout. setRecords
 * replaces the list and notifies the view; getRecords hands the same list back.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @see IntruderCacheAdapter 这里为侵入记录列表
 */
public class IntruderPhotoAdapter extends ListBaseAdapter {
    private List records;

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public void setRecords(List records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setRecords is
        // called.
        return records == null ? 0 : records.size();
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
        // isChecked selects the layout with the date stamp, and other records use the layout
        // without it; each call inflates a new row without reusing convertView.
        if (photo.isChecked()) {
            view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_break_in_image, parent, false);
            TextView timeStampView = (TextView) view.findViewById(R.id.tv_timestamp);
            timeStampView.setText(photo.getDateText());
        } else {
            view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_break_in_image_no_time_stamp, parent, false);
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_intruder_appicon);
        photo.loadThumbnail(AppInfoProvider.getInstance(), iconView, fling);

        TextView appTimeStampView = (TextView) view.findViewById(R.id.tv_intruder_apptimestamp);
        appTimeStampView.setText(photo.getTimeText());

        photo.loadImage((ImageView) view.findViewById(R.id.btuv_photo), fling);

        return view;
    }

    public ArrayList getRecords() {
        // The list must be an ArrayList or null, or this cast throws ClassCastException. The
        // caller gets the adapter's own list, so changes made to it show only after
        // notifyDataSetChanged.
        return (ArrayList) records;
    }
}
