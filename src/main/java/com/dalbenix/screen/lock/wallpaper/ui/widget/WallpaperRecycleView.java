/*
 * Shows a WallpaperPage as a two-column vertical grid whose first item spans the full row. The
 * outer data field is shared: setData replaces it, getItemCount reads its size, and each holder
 * binds and launches from the same list. WallpaperScrollListener reads scrollBottomListener
 * directly to report when scrolling stops at the end. SpacingItemDecoration adds gaps around every
 * item except the first.
 */
package com.dalbenix.screen.lock.wallpaper.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;
import com.dalbenix.screen.lock.wallpaper.ui.activity.WallpaperCategoryDetailActivity;

public class WallpaperRecycleView extends RecyclerView {

    OnScrollBottomListener scrollBottomListener;

    private WallpaperPage data;

    private WallpaperAdapter adapter;

    public WallpaperRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        addOnScrollListener(new WallpaperScrollListener(this));
        // View type 1 is used only for position 0, and a pool size of 0 means its holder is never
        // kept for reuse.
        getRecycledViewPool().setMaxRecycledViews(1, 0);
        addItemDecoration(new SpacingItemDecoration(DrawUtils.dpToPx(2.0f), 2, true));
        this.setHasFixedSize(true);
        adapter = new WallpaperAdapter();
        this.setAdapter(adapter);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.scrollBottomListener = listener;
    }

    public interface OnScrollBottomListener {
        void onScrolledToBottom();
    }

    public WallpaperPage getData() {
        return data;
    }

    public void setData(WallpaperPage data) {
        this.data = data;
        // The adapter holds no data of its own, so this notification makes it re-read the count
        // and the items from the new page.
        adapter.notifyDataSetChanged();
    }

    class WallpaperAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The lookup is installed on whatever grid manager the adapter is attached to. It
            // gives view type 1 the full span count and every other item one column.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, gridLayoutManager));
            }
        }

        // The first item uses its own view type and spans the full row.
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            }
            return 2;
        }

        @Override
        public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WallpaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallpaper_category, parent, false));
        }

        @Override
        public void onBindViewHolder(WallpaperViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data != null && data.wallpapers != null ? data.wallpapers.size() : 0;
        }
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;
        private TextView favTotalView;
        private int position;


        public WallpaperViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            favTotalView = (TextView) itemView.findViewById(R.id.fav_total);
            itemView.findViewById(R.id.text).setOnClickListener(this);
        }

        public void bind(int position) {
            // The position is kept for onClick, because the click listener is attached once in the
            // constructor while the holder is reused for other positions.
            this.position = position;
            Wallpaper wallpaper = (Wallpaper) data.wallpapers.get(position);
            favTotalView.setText(wallpaper.favTotal);
            // WallpaperView reads this same tag key and, when the value is true, shows the loaded
            // drawable as its background, so only the first item is shown that way.
            imageView.setTag(R.mipmap.ic_launcher, position == 0);
            Glide.with(getContext()).load(wallpaper.getThumbnailUrl())
                    .placeholder(R.drawable.wallpaper_loading)
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // Only the view with id text opens the detail screen. The index passed is the one from
            // the latest bind and points into the full list.
            WallpaperCategoryDetailActivity.launch(getContext(), position, data.wallpapers);
        }
    }

    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int spanCount;
        private boolean includeEdge;

        public SpacingItemDecoration(int spacing, int spanCount, boolean includeEdge) {
            this.spacing = spacing;
            this.spanCount = spanCount;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            // Position 0, the full-width item, keeps the zero offsets set by the base method.
            if (position != 0) {

                // The grid's own column: after the full-width first item, position 1 is column 0.
                int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

                // With edges included, the left gap is spacing minus column/spanCount of it and
                // the right gap is (column+1)/spanCount of it. With spacing 4 and two columns,
                // column 0 gets 4 and 2 and column 1 gets 2 and 4, so the outer edges and the
                // middle gap are each 4.
                if (includeEdge) {
                    outRect.left = (int) (spacing - column * (1f / spanCount * spacing));
                    outRect.right = (int) ((column + 1) * (1f / spanCount * spacing));

                    outRect.top = spacing;
                    outRect.bottom = spacing;

                } else {
                    outRect.left = (int) (column * (1f / spanCount * spacing));
                    outRect.right = (int) (spacing - (column + 1) * (1f / spanCount * spacing));
                    // Without edges, only items past the first row get a top gap. The position
                    // still counts the full-width item, so position 1 gets none and position 2
                    // gets one.
                    if (position >= spanCount) {
                        outRect.top = spacing; // item top
                    }
                }
            }
        }
    }
}
