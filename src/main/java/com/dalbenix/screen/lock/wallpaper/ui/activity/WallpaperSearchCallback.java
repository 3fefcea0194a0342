/*
 * Observes WallpaperDetailLoader for the search screen. The first page of results for the current
 * keyword opens the search detail screen, while an empty page or a load error shows a toast and
 * clears the input. Only pages and errors whose keyword equals activity.keyword and whose start is
 * 0 are handled, and this is the only place where the activity's searching flag is reset.
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.wallpaper.model.LoadError;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;

class WallpaperSearchCallback extends TaskObserverAdapter {

    final WallpaperSearchActivity activity;

    WallpaperSearchCallback(WallpaperSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Loaded pages reach this observer through onResult.
     */
    @Override
    public void onResult(Object target) {
        handleSearchResult((WallpaperPage) target);
    }

    @Override
    public void onUpdate(Object target) {
        // Load failures arrive through onUpdate as a LoadError.
        handleSearchError((LoadError) target);
    }

    public void handleSearchResult(WallpaperPage wallpaperPage) {
        // For example, while the keyword is "cat", a "cat" page at start 0 is handled. A "cat"
        // page at start 99, requested by the detail screen's scrolling, is ignored here.
        if (wallpaperPage.keyword.equals(activity.keyword) && wallpaperPage.start == 0) {
            activity.searching = false;
            if (wallpaperPage.wallpapers.isEmpty()) {
                Toast.makeText(activity, "该资源已下架，请重新搜索", Toast.LENGTH_LONG).show();
                activity.searchInput.setText("");
                activity.searchInput.findFocus();
            } else {
                // No extras are passed, because the detail screen reads the current page straight
                // from WallpaperDetailLoader.
                activity.startActivity(new Intent(activity, WallpaperSearchDetailActivity.class));
            }
        }
    }

    public void handleSearchError(LoadError info) {
        // Errors pass the same keyword and start-0 filter as results, so failures of later pages
        // do not show this toast.
        if (info.keyword.equals(activity.keyword) && info.start == 0) {
            activity.searching = false;
            Toast.makeText(activity, "搜索不到有用的资源请重试", Toast.LENGTH_LONG).show();
            DataType.WALLPAPER.store(activity, "search_error", activity.keyword);
            activity.searchInput.setText("");
            activity.searchInput.findFocus();
        }
    }
}
