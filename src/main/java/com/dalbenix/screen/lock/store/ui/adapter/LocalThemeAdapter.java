/*
 * List adapter for locally installed themes that shows each cover and marks the theme currently
 * applied. refreshSelection loads the current theme record into localMode and selectedName. It
 * must run before any row whose isNative equals localMode is drawn, because selectedName.equals is
 * called for those rows. When loadPreviewBitmap returns null, the launcher icon is shown and
 * ThemeImageCallback may set the cover later. setThemes swaps the backing list, and a null list
 * counts as empty.
 */
package com.dalbenix.screen.lock.store.ui.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ListBaseAdapter;
import com.dalbenix.screen.lock.model.bean.CurrentThemeRecord;
import com.dalbenix.screen.lock.theme.bean.ThemeInfo;

import java.util.List;

public class LocalThemeAdapter extends ListBaseAdapter {
    /**
     * Raw list whose elements are cast to the theme.bean ThemeInfo in getLocalTheme.
     */
    private List themes;

    /**
     * When localMode is true, the selected theme is matched by nativeName and only native items
     * can be marked; otherwise it is matched by apkName among non-native items.
     */
    private boolean localMode;
    private String selectedName;

    @Override
    public Object getItem(int position) {
        return getLocalTheme(position);
    }

    /**
     * Height divided by width from the item dimensions. It is package-visible so
     * LocalLayoutListener can read it. A 400 by 300 dimension pair gives about 1.33.
     */
    float itemAspectRatio;

    public LocalThemeAdapter() {
        Resources res = AppHelper.getContext().getResources();
        itemAspectRatio = res.getDimension(R.dimen.store_theme_item_height)/res.getDimension(R.dimen.store_theme_item_width);
    }

    public void refreshSelection(){
        CurrentThemeRecord myTheme = CurrentThemeRecord.loadCurrent();
        this.localMode = myTheme.isDefaultTheme;
        this.selectedName = myTheme.themeTag;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,boolean fling) {
        final View view;
        if (convertView == null) {
            view = LayoutInflater.from(AppHelper.getContext()).inflate(
                    R.layout.widget_theme_list_local, null, false );
            // The layout listener is attached only when a row is inflated, so recycled rows keep
            // the height they were first given.
            view.getViewTreeObserver().addOnGlobalLayoutListener( new LocalLayoutListener(this, view));
        }else{
            view = convertView;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ThemeInfo item = getLocalTheme(position);
        // A null return means no bitmap is available yet. The callback sets the cover later if it
        // arrives for this theme's cover.
        Bitmap bmp = item.loadPreviewBitmap(item.preview.cover, new ThemeImageCallback(this, item, imageView));
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }

        ImageView selector = (ImageView) view.findViewById(R.id.image_selector);
        // Both branches set visibility explicitly, so a recycled row never keeps a selector from
        // an earlier item. The mark shows only when the item's kind matches the mode and its name
        // equals selectedName.
        if( item.isNative == this.localMode  ){
            String itemName = localMode ? item.nativeName: item.apkName;
            if( selectedName.equals(itemName)){
                selector.setVisibility(View.VISIBLE);
            }else{
                selector.setVisibility(View.GONE);
            }
        }else{
            selector.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getCount() {
        return themes == null ? 0 : themes.size();
    }

    public ThemeInfo getLocalTheme(int position){
        return ((ThemeInfo)themes.get(position));
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setThemes(List themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }
}
