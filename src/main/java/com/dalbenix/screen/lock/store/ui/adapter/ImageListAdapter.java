/*
 * Pager adapter that shows one image per entry in urls. Each page is a new fit-centered ImageView
 * filled through ThemeInfo.loadImage.
 */
package com.dalbenix.screen.lock.store.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.RecyclingPagerAdapter;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;

import java.util.List;

public class ImageListAdapter extends RecyclingPagerAdapter {

    public ImageListAdapter(List urls ){
        this.urls = urls;
    }

    public List urls;

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; convertView is never used here.
        ImageView imageView = new ImageView(AppHelper.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // urls is a raw List, and each element must be a String for this cast to succeed.
        ThemeInfo.loadImage(imageView, (String) urls.get(position),false);
        return imageView;
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
