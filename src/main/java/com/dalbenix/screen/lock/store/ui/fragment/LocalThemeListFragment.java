/*
 * Shows the local themes in a grid inside StoreThemeListActivity. The view starts with the
 * activity's loading bar shown. Every onResume asks ThemeManager to rescan, and the scan callback
 * hands the list to UpdateThemeListTask through AppHelper.postToWork, which fills the adapter and
 * hides the loading bar. Tapping a theme opens its local detail screen. Of the download callbacks,
 * only onSuccess does anything: it unregisters the fragment.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseFragment;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.store.download.DownloadListener;
import com.dalbenix.screen.lock.store.download.DownloadManager;
import com.dalbenix.screen.lock.store.ui.ThemeDetailLauncher;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;
import com.dalbenix.screen.lock.store.ui.adapter.LocalThemeAdapter;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.theme.ThemeScanner;
import com.dalbenix.screen.lock.theme.bean.ThemeInfo;
import com.dalbenix.screen.lock.ui.widget.PageGridView;

import java.util.List;

public class LocalThemeListFragment extends BaseFragment implements AdapterView.OnItemClickListener, DownloadListener, ThemeScanner.ScanCallback {

    /**
     * Package-private so UpdateThemeListTask can set the scanned themes on it.
     */
    LocalThemeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageGridView gridView = (PageGridView) inflater.inflate(R.layout.fragment_store_online, container, false);
        gridView.setAdapter(adapter = new LocalThemeAdapter());
        gridView.setOnItemClickListener(this);
        // Stops listening after the first successful download, in onSuccess, or in onDestroyView().
        DownloadManager.getInstance().addListener(this);
        ((StoreThemeListActivity) getParentActivity()).showLoading();

        // The parent activity must be a StoreThemeListActivity, or the cast above throws.
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans each time onResume() runs, so themes added or removed elsewhere show up.
        ThemeManager.getInstance().scanThemes(this);
        // The new scan result is not applied here; it reaches the adapter through onThemesScanned
        // and UpdateThemeListTask.
        adapter.refreshSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public void onThemesScanned(List themes) {
        AppHelper.postToWork(new UpdateThemeListTask(this, themes));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the adapter's themes, and analytics records the theme's label.
        ThemeInfo themeInfo = adapter.getLocalTheme(position);
        ThemeDetailLauncher.launchLocalTheme(getActivity(), themeInfo);
        AnalyticsHelper.recordEvent(getActivity(), "local_theme_list", themeInfo.label);
    }

    @Override
    public void onProgress(String url, float progress) {

    }

    @Override
    public void onSuccess(String url) {
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    public void onFailure(String url) {

    }
}
