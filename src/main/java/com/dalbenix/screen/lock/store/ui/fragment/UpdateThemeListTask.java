/*
 * Delivers a scan result to LocalThemeListFragment: it sets the adapter's themes and hides the
 * loading bar of the parent StoreThemeListActivity.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;

import java.util.List;

class UpdateThemeListTask implements Runnable {

    final LocalThemeListFragment fragment;
    final List themes;

    UpdateThemeListTask(LocalThemeListFragment fragment, List themes) {
        this.fragment = fragment;
        this.themes = themes;
    }

    @Override
    public void run() {
        // adapter is assigned in onCreateView, so the fragment's view must exist before this runs.
        fragment.adapter.setThemes(themes);
        ((StoreThemeListActivity) fragment.getParentActivity()).hideLoading();
    }
}
