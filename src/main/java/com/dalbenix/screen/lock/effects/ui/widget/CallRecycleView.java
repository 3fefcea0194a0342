/*
 * Shows call themes in a two-column grid of preview tiles and opens a detail screen when a tile is
 * tapped. The adapter and holders read this view's shared list, so no tile appears until setList
 * is called. Each bind loads a cover image. For the theme whose file path equals FlashConfig.src,
 * it also plays that theme's media and shows the selected cover. A tap sends the bound position
 * and the whole list to CallThemeDetailActivity.
 */
package com.dalbenix.screen.lock.effects.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.effects.flash.FlashConfig;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.effects.ui.activity.CallThemeActivity;
import com.dalbenix.screen.lock.effects.ui.activity.CallThemeDetailActivity;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperRecycleView;

import java.util.ArrayList;
import java.util.List;

public class CallRecycleView extends RecyclerView {
    /**
     * A raw list shared by the adapter and the holders; its elements are cast to CallTheme on
     * bind, and the list itself is cast to an ArrayList of Parcelable on click.
     */
    private List list;

    public CallRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHasFixedSize(true);
        setLayoutManager(new GridLayoutManager(context, 2));
        setAdapter(new ThemeAdapter());
        // The spacing and the column count of 2 must stay in step with the GridLayoutManager and
        // with AutoRoundLayout.getCellWidth(), or tiles will not fit the row.
        addItemDecoration(new WallpaperRecycleView.SpacingItemDecoration(AutoRoundLayout.getSpace(), 2, false));
    }

    /**
     * Keeps the given list by reference and rebinds every tile; a null argument empties the grid.
     */
    public void setList(List themes) {
        this.list = themes;
        getAdapter().notifyDataSetChanged();
    }

    public void refreshList() {
        // With no list set, no rebind is requested.
        if (this.list == null) {
            return;
        }
        getAdapter().notifyDataSetChanged();
    }

    private class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so bindHolder is never reached without a list.
            return list == null ? 0 : list.size();
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
            // With attach set to false, RecyclerView adds the view itself, while the parent still
            // supplies the layout params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_screen_led, parent, false);
            return new ThemeViewHolder(view);
        }

        public void bindHolder(ThemeViewHolder holder, int position) {
            holder.bind((CallTheme) list.get(position), position);
        }

    }

    class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ThemePreviewWindow previewWindow;
        private ImageView previewImage;
        private View selectedCover;
        /**
         * Adapter position from the most recent bind, read by onClick and replaced on each rebind.
         */
        private int position;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            previewWindow = (ThemePreviewWindow) itemView.findViewById(R.id.preview_window);
            previewImage = (ImageView) itemView.findViewById(R.id.preview_image);
            selectedCover = itemView.findViewById(R.id.item_selected_cover);
            itemView.findViewById(R.id.click_enter).setOnClickListener(this);
        }

        public void bind(CallTheme theme, int position) {
            this.position = position;
            // The context must be a CallThemeActivity or this cast throws; the thumbnail is sized
            // from the image view's current width and height.
            previewImage.setImageBitmap(((CallThemeActivity) CallRecycleView.this.getContext()).createThumbnail(previewImage.getWidth(),
                    previewImage.getHeight()));
            // The cover image is loaded at cell size for every theme, whether selected or not.
            previewWindow.loadPreviewImage(theme, AutoRoundLayout.getCellWidth(), AutoRoundLayout.getCellHeight());
            // getFilePath() must not be null. Holders are recycled, so the non-matching branch has to
            // stop media that a previous binding may have started.
            if(theme.getFilePath().equals(FlashConfig.src)){
                previewWindow.setShowVideo(true);
                previewWindow.showTheme(theme);
                selectedCover.setVisibility(View.VISIBLE);
            }else {
                previewWindow.setShowVideo(false);
                previewWindow.stopPlayback();
                selectedCover.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            //start activity with position
            Intent intent = new Intent(CallRecycleView.this.getContext(), CallThemeDetailActivity.class);
            // The detail screen receives the tapped index and the full list; the list must be an
            // ArrayList whose items are Parcelable for this cast and extra to work.
            intent.putExtra("position", position);
            intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
            CallRecycleView.this.getContext().startActivity(intent);
        }
    }
}
