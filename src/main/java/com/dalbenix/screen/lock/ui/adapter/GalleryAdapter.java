/*
 * Pager adapter that shows one intruder photo per page, with the app thumbnail, capture time and
 * full image, and recycles page views through RecyclingPagerAdapter. The record list is kept by
 * reference and changed in place by removeRecord.
 */
package com.dalbenix.screen.lock.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.RecyclingPagerAdapter;
import com.dalbenix.screen.lock.model.camera.AppInfoProvider;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;

import java.util.List;

public class GalleryAdapter extends RecyclingPagerAdapter {

    private List records;

    public GalleryAdapter(List records) {
        this.records = records;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup container) {
        IntruderPhoto photo = getRecord(position);
        View view;
        if (convertView == null) {
            // A page is inflated only when no recycled view is offered; otherwise the old view is
            // refilled with this record.
            view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.adapter_break_in_gallery, container, false);
        } else {
            view = convertView;
        }

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_intruder_appicon);
        photo.loadThumbnail(AppInfoProvider.getInstance(), iconView, false);

        TextView appTimeStampView = (TextView) view.findViewById(R.id.tv_intruder_apptimestamp);
        appTimeStampView.setText(photo.getTimeText());

        photo.loadImage((ImageView) view.findViewById(R.id.btuv_photo), false);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so after removeRecord all pages are recreated at their new
        // positions.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    public IntruderPhoto getRecord(int position) {
        return (IntruderPhoto) records.get(position);
    }

    public IntruderPhoto removeRecord(int position) {
        // Returns null instead of removing when the list is null or the position is past the end:
        // for size 3, position 3 gives null and position 2 removes the last record.
        return records != null && records.size() > position ? (IntruderPhoto) records.remove(position) : null;
    }
}
