/*
 * Hosts the store's theme list and switches between the online list and the local list with a
 * toolbar menu item. onCreate adds OnlineThemeListFragment and marks the store as entered through
 * MainModel. Each menu tap flips online and adds the other list fragment to the same container.
 * The fragments call showLoading, hideLoading and showError to toggle the shared progress bar and
 * error text. Back from the local list returns to the online list instead of leaving.
 */
package com.dalbenix.screen.lock.store.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.model.MainModel;
import com.dalbenix.screen.lock.store.ui.fragment.LocalThemeListFragment;
import com.dalbenix.screen.lock.store.ui.fragment.OnlineThemeListFragment;

public class StoreThemeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while the online list is shown. It is set to true when the menu is first built,
     * matching the fragment added in onCreate.
     */
    private boolean online;
    /**
     * The last item tapped, kept so onBackPressed can toggle back. It stays null until the first
     * tap.
     */
    private MenuItem menuItem;
    private Toolbar toolbar;
    private TextView errorView;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("在线");
        toolbar.setNavigationIcon(R.drawable.navigation_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.loading);
        errorView = (TextView) findViewById(R.id.loading_error);

        // Added on each onCreate, with no check of savedInstanceState.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_store_layout, new OnlineThemeListFragment())
                .commit();

        MainModel.markStoreEntered();
    }

    /**
     * showLoading and showError each leave exactly one of the two views visible; hideLoading
     * leaves neither visible.
     */
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showError() {
        loadingBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_store, menu);
        online = true;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item flips the mode, whatever its id. Each switch adds a fresh fragment to
        // the container and does not remove the previous one.
        online = !online;
        if (online) {
            item.setIcon(R.drawable.actionbar_store_menu_online);
            toolbar.setTitle("在线");
            item.setTitle("在线");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_store_layout, new OnlineThemeListFragment())
                    .commit();
        } else {
            item.setIcon(R.drawable.actionbar_store_menu_mine);
            toolbar.setTitle("本地");
            item.setTitle("本地");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_store_layout, new LocalThemeListFragment())
                    .commit();
        }
        menuItem = item;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Example: the online list is shown, a tap opens the local list, back returns to the
        // online list, and a second back closes the screen. A null menuItem means the mode was
        // never switched.
        if (menuItem == null || online) {
            super.onBackPressed();
        } else {
            onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
