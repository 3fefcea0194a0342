/*
 * Shows the detail screen for one theme, passed as the Parcelable extra "data". The toolbar's back
 * arrow acts like the back key. The extra's class picks the fragment: the store model ThemeInfo
 * opens OnlineThemeDetailFragment and the theme entity ThemeInfo opens ThemeLocalDetailFragment.
 * The title comes from name or from label, to match. Any other extra closes the screen.
 */
package com.dalbenix.screen.lock.store.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;
import com.dalbenix.screen.lock.store.ui.fragment.OnlineThemeDetailFragment;
import com.dalbenix.screen.lock.store.ui.fragment.ThemeLocalDetailFragment;

public class StoreThemeDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold R.id.toolbar and the R.id.layout container that the detail fragment
        // is added to.
        setContentView(R.layout.activity_store_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_arrow_back);
        setSupportActionBar(toolbar);
        // Set after setSupportActionBar, this routes arrow taps to onClick.
        toolbar.setNavigationOnClickListener(this);

        // Uses the same "data" key that both detail fragments keep their theme under in their
        // arguments.
        Parcelable theme = getIntent().getParcelableExtra("data");
        // Two different ThemeInfo classes share the name. The store model one gets the online
        // fragment and the theme entity one gets the local fragment. isInstance also rejects a
        // missing extra. A recreated activity gets back the fragment the system restored.
        if (ThemeInfo.class.isInstance(theme)) {
            ThemeInfo themeInfo = (ThemeInfo) theme;
            setTitle(themeInfo.name);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout, new OnlineThemeDetailFragment(themeInfo))
                        .commit();
            }
        } else if (com.dalbenix.screen.lock.theme.bean.ThemeInfo.class.isInstance(theme)) {
            com.dalbenix.screen.lock.theme.bean.ThemeInfo themeInfo = (com.dalbenix.screen.lock.theme.bean.ThemeInfo) theme;
            setTitle(themeInfo.label);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.layout, new ThemeLocalDetailFragment(themeInfo))
                        .commit();
            }
        } else {
            // Reached when the extra is absent or of neither class, so no fragment is added and no
            // title is set.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The arrow goes through onBackPressed, the same path as the system back key.
        onBackPressed();
    }
}
