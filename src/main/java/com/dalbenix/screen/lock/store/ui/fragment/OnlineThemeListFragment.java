/*
 * Shows store themes in a paged grid, loading one page at a time through the shared
 * ThemeInfoLoader. onCreateView registers as an observer and asks for the first page. Each result
 * comes back through onResult to onPageLoaded, which fills the adapter or shows the activity's
 * error text. Scrolling to the end requests the next page. The loading flag stops a request from
 * being sent while one is outstanding.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.core.ui.ScrollListView;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;
import com.dalbenix.screen.lock.model.bean.ThemeList;
import com.dalbenix.screen.lock.model.task.ThemeInfoLoader;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.store.ui.ThemeDetailLauncher;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;
import com.dalbenix.screen.lock.store.ui.adapter.StoreListAdapter;
import com.dalbenix.screen.lock.ui.widget.PageGridView;

import java.util.List;

public class OnlineThemeListFragment extends BaseFragment implements AdapterView.OnItemClickListener, TaskObserver, ScrollListView.OnScrollEndListener {

    /**
     * True from a page request until onPageLoaded runs.
     */
    private boolean loading;
    /**
     * The latest page result. It is null before the first result or after a null result, and a
     * null value stops further paging.
     */
    private ThemeList page;
    private StoreListAdapter adapter;

    /**
     * The three TaskObserver callbacks cast the untyped value and pass it on; a value of another
     * type throws ClassCastException.
     */
    @Override
    public void onComplete(Object result) {
        onListLoaded((List) result);
    }

    @Override
    public void onResult(Object page) {
        onPageLoaded((ThemeList) page);
    }

    @Override
    public void onUpdate(Object progress) {
        onCount((Integer) progress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageGridView gridView = (PageGridView) inflater.inflate(R.layout.fragment_store_online, container, false);
        gridView.setAdapter(adapter = new StoreListAdapter());
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollEndListener(this);
        // addObserver returns the loader, so the first request is sent right after registering.
        ThemeInfoLoader.getInstance().addObserver(this).loadNextPage();
        loading = true;
        ((StoreThemeListActivity) getParentActivity()).showLoading();

        return gridView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThemeInfoLoader.getInstance().removeObserver(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ThemeInfo themeInfo = adapter.getStoreTheme(position);
        ThemeDetailLauncher.launchStoreTheme(getActivity(), themeInfo);
        AnalyticsHelper.recordEvent(getActivity(), "online_theme_list", themeInfo.getBaseUrl());
    }

    public void onCount(Integer count) {
    }

    public void onPageLoaded(ThemeList page) {
        // The loading bar is hidden only while no page is held, as on the first result. A null
        // page then shows the error text instead.
        if (this.page == null) {
            ((StoreThemeListActivity) getParentActivity()).hideLoading();
        }
        this.page = page;
        if (this.page == null) {
            ((StoreThemeListActivity) getParentActivity()).showError();
        } else {
            // The adapter's items are replaced with page.getLoadedItems(), not appended to.
            adapter.setItems(page.getLoadedItems());
        }
        loading = false;
    }

    public void onListLoaded(List items) {
    }

    @Override
    public void onScrollEnd() {
        // Example: with hasNext true and no request running, one request is sent. A second scroll
        // end before the result arrives is ignored.
        if (!loading && page != null && page.hasNext()) {
            ThemeInfoLoader.getInstance().loadNextPage();
            loading = true;
        }
    }
}
