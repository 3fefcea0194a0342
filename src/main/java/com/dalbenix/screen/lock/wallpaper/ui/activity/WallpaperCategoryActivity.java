/*
 * Shows wallpaper categories as tabs over a swipeable pager, with one WallpaperCategoryFragment
 * per category, a toolbar whose navigation icon goes back, and a menu that opens search. Tab
 * titles and category values come from two resource arrays that are read in parallel by position.
 * Each fragment is given this activity and its category value, and the activity keeps one
 * WallpaperListLoader, which fragments can reach through getCategoryManager.
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.wallpaper.task.WallpaperListLoader;
import com.dalbenix.screen.lock.wallpaper.ui.category.WallpaperCategoryFragment;

/**
 * 壁纸分类
 */
public class WallpaperCategoryActivity extends BaseActivity implements View.OnClickListener {

    private WallpaperListLoader categoryManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        // The loader is created before the pager adapter is attached, so it already exists when
        // any fragment built by getItem asks for it.
        categoryManager = new WallpaperListLoader();


        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tabs are built from the adapter's getCount and getPageTitle, so they follow the
        // resource arrays.
        tabLayout.setupWithViewPager(viewPager);
    }

    public WallpaperListLoader getCategoryManager() {
        return categoryManager;
    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both arrays are indexed by the same position. getCount uses only the titles, so
         * wallpaper_info_value needs at least as many entries as wallpaper_info.
         */
        private String[] titles = getResources().getStringArray(R.array.wallpaper_info);
        private int[] titleValues = getResources().getIntArray(R.array.wallpaper_info_value);

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
            // For example, the tab at position 2 gets titleValues[2] as its category value, under
            // the title titles[2].
            fragment.setCategory(WallpaperCategoryActivity.this, titleValues[position]);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item's id is not checked, so any item in the inflated menu opens the search
        // screen.
        startActivity(new Intent(this, WallpaperSearchActivity.class));
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar navigation icon registers this listener, so a click means going back.
        onBackPressed();
    }
}
