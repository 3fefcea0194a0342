/*
 * Provides one page per wallpaper for the category detail pager. Each page holds an image view
 * filled by Glide from the wallpaper's screen URL, with a transparent placeholder. It reads
 * activity.wallpapers on every call, so when the activity swaps the list and calls
 * notifyDataSetChanged, the pages follow.
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.RecyclingPagerAdapter;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;

class WallpaperCategoryDetailAdapter extends RecyclingPagerAdapter {

    final WallpaperCategoryDetailActivity activity;

    WallpaperCategoryDetailAdapter(WallpaperCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.wallpapers.size();
    }

    @Override
    public View createItemView(int position, View reuse, ViewGroup parent) {
        // A recycled view is reused when one is given. Otherwise a new one is inflated without
        // attaching it, because the pager adds it itself.
        if (reuse == null) {
            reuse = activity.getLayoutInflater()
                    .inflate(R.layout.adapter_wallpaper_category_detail, parent, false);
        }
        final ImageView imageView = (ImageView) reuse.findViewById(R.id.image);
        Wallpaper wallpaper = (Wallpaper) activity.wallpapers.get(position);
        Glide.with(parent.getContext())
                .load(wallpaper.getScreenUrl())
                .placeholder(android.R.color.transparent)
                .into(imageView);
        return reuse;
    }
}
