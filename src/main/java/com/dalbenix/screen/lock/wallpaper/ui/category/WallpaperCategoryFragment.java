/*
 * Shows one category's wallpapers in a paged list, requesting pages through the activity's
 * category manager and receiving results as TaskObserver callbacks. setCategory must run before
 * the view is created, because onViewCreated uses the activity to register and load page 0.
 * Offsets step by 20, isLoading blocks overlapping requests, and results or errors for other
 * category ids are ignored. Each error widget action records an event through DataType.LOAD_ERROR.
 */
package com.dalbenix.screen.lock.wallpaper.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.core.util.NetworkUtils;
import com.dalbenix.screen.lock.service.feedback.FeedbackManager;
import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.wallpaper.model.LoadError;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.wallpaper.model.WallpaperPage;
import com.dalbenix.screen.lock.wallpaper.ui.activity.WallpaperCategoryActivity;
import com.dalbenix.screen.lock.wallpaper.ui.network.NetworkStateListener;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperLoadErrorWidget;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperRecycleView;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperView;

public class WallpaperCategoryFragment extends BaseFragment implements TaskObserver, WallpaperLoadErrorWidget.OnLoadErrorListener, WallpaperRecycleView.OnScrollBottomListener {

    private WallpaperCategoryActivity activity;

    private WallpaperRecycleView recyclerView;
    private WallpaperView loadingView;
    /**
     * Package-private so NetworkRestoredCallback can check and hide it.
     */
    WallpaperLoadErrorWidget errorWidget;
    /**
     * This is registered in onViewCreated and unregistered in onDestroyView(). It holds this fragment and
     * reads errorWidget directly.
     */
    private NetworkStateListener networkReceiver = new NetworkRestoredCallback(this);
    /**
     * Set in loadPage and cleared by a matching page result or a code 2 error.
     */
    private boolean isLoading;
    /**
     * Set after the wireless settings screen opens, so that returning to the fragment triggers one
     * reload.
     */
    private boolean reloadOnResume;
    private int categoryId;

    /**
     * Must be called before onViewCreated, otherwise activity is null there.
     */
    public void setCategory(WallpaperCategoryActivity activity, int id) {
        this.activity = activity;
        this.categoryId = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkReceiver.register(getContext());
        loadingView = (WallpaperView) view.findViewById(R.id.wallpaper_loading);
        recyclerView = (WallpaperRecycleView) view.findViewById(R.id.recycler_view);
        recyclerView.setOnScrollBottomListener(this);
        errorWidget = (WallpaperLoadErrorWidget) view.findViewById(R.id.widget_load_error);
        errorWidget.setOnLoadErrorListener(this);
        // Registered before the first request so that the result of that request has an observer
        // to reach.
        activity.getCategoryManager().addObserver(this);
        loadPage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registrations made in onViewCreated.
        activity.getCategoryManager().removeObserver(this);
        networkReceiver.unregister(getContext());
    }

    @Override
    public void onUpdate(Object obj) {
        // Updates are cast to LoadError; any other update type would throw ClassCastException.
        onLoadError((LoadError) obj);
    }

    @Override
    public void onComplete(Object obj) {
        onWallpaperSelected((Wallpaper) obj);
    }

    /**
     * WallpaperListLoader delivers its pages through this callback.
     */
    @Override
    public void onResult(Object obj) {
        onPageResult((WallpaperPage) obj);
    }

    public void onLoadError(LoadError err) {
        // Only code 2 errors for this category are acted on.
        if (err.categoryId == categoryId && err.code == 2) {
            isLoading = false;
            // With no data yet, the full error widget is shown; with a list already showing, a
            // toast appears and the list stays visible.
            if (recyclerView.getData() == null) {
                errorWidget.setType(2);
            } else {
                Toast.makeText(getContext(), R.string.error_net_work, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onPageResult(WallpaperPage page) {
        if (page.categoryId == categoryId) {
            loadingView.setVisibility(View.GONE);
            // The page's start becomes the base for the next request.
            recyclerView.setData(page);
            isLoading = false;
        }
    }

    public void onWallpaperSelected(Wallpaper wallpaper){

    }

    @Override
    public void onScrolledToBottom() {
        if (!isLoading) {
            // After a page with start 40 the next request is 60. With no data, start is 0 and the
            // loading view is shown.
            int start = (recyclerView.getData() != null) ? recyclerView.getData().start + 20 : 0;
            if (start == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
            loadPage(start);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            onScrolledToBottom();
        }
    }

    private void loadPage(int start) {
        // 如果网络不可用，且当前页为第一页，显示网络错误
        if (start == 0 && !NetworkUtils.isConnected(getContext())) {
            // isLoading stays false here, so a later scroll or retry can try again.
            errorWidget.setType(1);
        } else {
            isLoading = true;
            // Only the first page is checked against connectivity; later pages go straight to the
            // manager.
            activity.getCategoryManager().loadWallpapers(categoryId, start);
        }
    }

    @Override
    public void onOpenSettings() {
        try {
            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            // Set only if startActivity did not throw, because a failed launch skips to the catch.
            reloadOnResume = true;
            DataType.LOAD_ERROR.store(getContext(), DataType.WALLPAPER.getKey(), "click_net");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        // Retry reuses the scroll path, so it does nothing while a load is in flight.
        onScrolledToBottom();
        DataType.LOAD_ERROR.store(getContext(), DataType.WALLPAPER.getKey(), "click_retry");
    }

    @Override
    public void onDownViewClick() {
        DataType.LOAD_ERROR.store(getContext(), DataType.WALLPAPER.getKey(), "click_download");
    }

    @Override
    public void onFeedbackClick() {
        FeedbackManager.openFeedback();
        DataType.LOAD_ERROR.store(getContext(), DataType.WALLPAPER.getKey(), "click_feedback");
    }
}
