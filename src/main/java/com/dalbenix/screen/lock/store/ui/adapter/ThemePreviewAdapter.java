/*
 * Pager adapter over a local theme's preview images, with one page per entry in
 * theme.preview.images. Each page is a new fit-centered ImageView tagged with its preview path. If
 * loadPreviewBitmap returns a bitmap it is shown at once; otherwise the launcher icon stays until
 * PreviewImageCallback sets the image.
 */
package com.dalbenix.screen.lock.store.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.RecyclingPagerAdapter;
import com.dalbenix.screen.lock.theme.bean.ThemeInfo;

public class ThemePreviewAdapter extends RecyclingPagerAdapter {

    /**
     * Package-visible so PreviewImageCallback can turn a view's tag into a resource name through
     * this theme.
     */
    ThemeInfo theme;

    public ThemePreviewAdapter(ThemeInfo theme) {
        this.theme = theme;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(AppHelper.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String preview = (String) theme.preview.images.get(position);
        // The tag must be set before loading, because PreviewImageCallback calls
        // getTag().toString() and compares the result against the loaded URL.
        imageView.setTag(preview);
        Bitmap bmp = theme.loadPreviewBitmap(preview, new PreviewImageCallback(this, imageView));
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }
        return imageView;
    }

    @Override
    public int getCount() {
        return theme.preview.images.size();
    }

}
