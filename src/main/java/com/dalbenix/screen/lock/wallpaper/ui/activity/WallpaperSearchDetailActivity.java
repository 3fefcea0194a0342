/*
 * Lists search results from WallpaperDetailLoader's current page and asks for the next page when
 * the list is scrolled to the bottom. It observes the loader from onCreate until onDestroy, and
 * hands each loaded page whole to the WallpaperRecycleView. A loading flag keeps only one page
 * request in flight at a time.
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.wallpaper.task.WallpaperDetailLoader;
import com.dalbenix.screen.lock.wallpaper.model.LoadError;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperRecycleView;

/**
 * 搜索详细信息
 */
public class WallpaperSearchDetailActivity extends BaseActivity implements View.OnClickListener, TaskObserver,
        WallpaperRecycleView.OnScrollBottomListener {

    private WallpaperRecycleView recyclerView;
    /**
     * This is set when a bottom scroll starts a request, and cleared only in onPageLoaded.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_search_detail);
        // This expects the loader to hold a current page already, which the search callback
        // ensures by opening this screen only after a first page arrives.
        WallpaperPage current = WallpaperDetailLoader.getInstance().getCurrent();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(current.keyword);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        recyclerView = (WallpaperRecycleView) findViewById(R.id.recycler_view);
        recyclerView.setOnScrollBottomListener(this);
        recyclerView.setData(current);
        // The initial data is shown before observing starts, so only pages loaded later come
        // through onResult.
        WallpaperDetailLoader.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WallpaperDetailLoader.getInstance().removeObserver(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }


    @Override
    public void onScrolledToBottom() {
        if (!loading) {
            loading = true;
            WallpaperPage current = WallpaperDetailLoader.getInstance().getCurrent();
            // start is an item offset and SearchTask asks for 99 items, so the next page starts
            // 99 further on. Example: start 99 requests 198.
            WallpaperDetailLoader.getInstance().loadDetail(current.keyword, current.start + 99);
        }
    }

    @Override
    public void onComplete(Object target) {
        // These casts assume the loader sends a Wallpaper on complete, a WallpaperPage on result
        // and a LoadError on update.
        onWallpaperLoaded((Wallpaper) target);
    }

    @Override
    public void onResult(Object target) {
        onPageLoaded((WallpaperPage) target);
    }

    @Override
    public void onUpdate(Object target) {
        onSearchFailed((LoadError) target);
    }

    public void onSearchFailed(LoadError target) {

    }

    public void onPageLoaded(WallpaperPage wallpaperPage) {
        // Each page replaces the data through setData, and clearing the flag allows the next
        // bottom scroll to request more.
        recyclerView.setData(wallpaperPage);
        loading = false;
    }

    public void onWallpaperLoaded(Wallpaper wallpaper) {

    }
}
