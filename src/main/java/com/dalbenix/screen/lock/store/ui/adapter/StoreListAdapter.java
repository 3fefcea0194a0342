/*
 * List adapter for online store themes. Each row shows the theme's banner, an optional label icon
 * and a download count. Rows are inflated from the layout once and reused through convertView. A
 * newly inflated row's banner gets a BannerLayoutListener that sets its height from
 * itemAspectRatio. setItems replaces the backing list and refreshes the view, and a null list
 * counts as empty.
 */
package com.dalbenix.screen.lock.store.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ListBaseAdapter;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;

import java.util.List;

public class StoreListAdapter extends ListBaseAdapter {


    private List items;

    @Override
    public Object getItem(int position) {
        return getStoreTheme(position);
    }

    /**
     * Height divided by width of the store item dimensions, package-visible so
     * BannerLayoutListener can use it.
     */
    float itemAspectRatio;
    public StoreListAdapter() {
        Resources res = AppHelper.getContext().getResources();
        itemAspectRatio = res.getDimension(R.dimen.store_theme_item_height)/res.getDimension(R.dimen.store_theme_item_width);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,boolean fling) {
        final  View view;
        if (convertView == null) {
            view = LayoutInflater.from(AppHelper.getContext()).inflate(
                    R.layout.adapter_store_list_online, parent, false);
            ImageView banner = (ImageView) view.findViewById(R.id.banner);
            // Attached only on inflation, so a recycled row keeps the banner height computed the
            // first time.
            banner.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this, banner));
        }else{
            view = convertView;
        }

        ThemeInfo item = getStoreTheme(position);
        ImageView banner = (ImageView) view.findViewById(R.id.banner);
        // The fling flag from the list is passed straight to loadBanner.
        item.loadBanner(banner,fling);
        ImageView labela = (ImageView) view.findViewById(R.id.labela);
        int icon = item.getIconResId();
        // getIconResId returns -1 for a theme with no label, and the label view is then hidden.
        // Both branches set visibility because rows are reused.
        if(icon != -1 ){
            labela.setVisibility(View.VISIBLE);
            labela.setImageResource(icon);
        }else{
            labela.setVisibility(View.GONE);
        }
        TextView downloadCount = (TextView) view.findViewById(R.id.download_count);
        downloadCount.setText(item.getDownloadCountLabel());
        return view;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    public ThemeInfo getStoreTheme(int position){
        return ((ThemeInfo)items.get(position));
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
