/*
 * Shows the home apps returned by AppUtils.getLauncherPackages, minus this app and the privacy
 * app, as rows of up to three icons. A tap saves the chosen package as the default home and,
 * unless a home was just set, launches it. loadApps fills packages, icons and titles in step, so
 * one index names the same app in all three lists. populateList walks those lists three at a time,
 * and each click listener maps its cell back to an index for selectLauncher. initViews must run
 * before populateList, because rows are added to listContainer.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.helper.guide.home.HomeGuideLineItem;

import java.util.ArrayList;
import java.util.List;

public class LauncherSelectActivity extends Activity {

    private LinearLayout listContainer;
    /**
     * Package names in display order; icons and titles hold the matching entries at the same
     * index.
     */
    private List<String> packages;
    private List<Drawable> icons = new ArrayList<Drawable>();
    private List<String> titles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_guide_launcher_choose_view);
        initViews();
        loadApps();
        populateList();

    }

    private void populateList(){
        final int apps = packages.size();

        // Rows start at i = 0, 3, 6 and so on; with 7 apps they start at 0, 3 and 6, and the last
        // holds one app. An empty list adds no rows.
        for(int i = 0; i < apps; i+=3){
            addRow(i, apps);
        }

    }

    private void addRow(int i, int totalSize){
        // Three apps remain from i; with 7 apps, i = 0 and i = 3 take this branch and i = 6 falls
        // to the single-app branch.
        if(i+2 < totalSize){
            HomeGuideLineItem launchItem =
                    (HomeGuideLineItem) LayoutInflater.from(this).inflate(R.layout.home_guide_line_item, null);
            launchItem.setItemIcons(icons.get(i), icons.get(i+1), icons.get(i+2));
            launchItem.setItemTitles(titles.get(i), titles.get(i+1), titles.get(i+2));
            launchItem.setItemClickListeners(new TripleFirstClickListener(this, i),
                    new TripleSecondClickListener(this, i), new TripleThirdClickListener(this, i));
            listContainer.addView(launchItem);
        } else if(i+1 < totalSize) {
            HomeGuideLineItem launchItem =
                    (HomeGuideLineItem) LayoutInflater.from(this).inflate(R.layout.home_guide_line_item, null);
            launchItem.setItemIcons(icons.get(i), icons.get(i+1));
            launchItem.setItemTitles(titles.get(i), titles.get(i+1));
            launchItem.setItemClickListeners(new PairFirstClickListener(this, i),
                    new PairSecondClickListener(this, i));
            listContainer.addView(launchItem);
        } else {
            HomeGuideLineItem launchItem =
                    (HomeGuideLineItem) LayoutInflater.from(this).inflate(R.layout.home_guide_line_item, null);
            launchItem.setIcon(icons.get(i));
            launchItem.setTitle(titles.get(i));
            launchItem.setListener(new SingleClickListener(this, i));
            listContainer.addView(launchItem);
        }
    }

    private void initViews() {
        listContainer = (LinearLayout) findViewById(R.id.launch_list);

    }

    private void loadApps() {
        packages = AppUtils.getLauncherPackages(this);
        final String self = "com.dalbenix.screen.lock";
        // remove(Object) takes out only the first match, so a package listed twice would still
        // appear once.
        if(packages.contains(self)) {
            packages.remove(self);
        }
        if (packages.contains("com.dalbenix.manager.privacy")){
            packages.remove("com.dalbenix.manager.privacy");
        }

        // Icons and titles are appended in package order, which keeps all three lists aligned by
        // index.
        for (String pkgName : packages) {
            Drawable icon =  AppUtils.getAppIcon(this, pkgName);
            icons.add(icon);
            String title =  AppUtils.getAppName(this, pkgName);
            titles.add(title);
        }

    }

    /**
     * 选中某个桌面
     * @param index 桌面包名 packages 中的索引
     */
    void selectLauncher(int index){
        // index is a row start plus 0, 1 or 2, and addRow only creates cells for indices below the
        // list size.
        String pkgName = packages.get(index);

        // Replaces the saved home, so later runs of restoreDefaultHome launch this package.
        HomeGuideActivity.saveDefaultHome(pkgName);
        // If setAsDefaultHome had succeeded, homeSetSuccess is true and the launch is skipped;
        // either way the flag is then cleared.
        if (!HomeGuideActivity.homeSetSuccess) {
            startLauncherIntent(pkgName);
        }

        HomeGuideActivity.homeSetSuccess = false;
        finish();
    }

    private void startLauncherIntent(String pkgName){
        final Intent intent =  AppUtils.getLauncherIntent(this, pkgName);
        // Any exception from starting the intent is caught and printed, and the analytics event is
        // then not recorded.
        try {
            startActivity(intent);
            AnalyticsHelper.recordEvent(this, "set_home", "t000_desktop_auth_open");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
