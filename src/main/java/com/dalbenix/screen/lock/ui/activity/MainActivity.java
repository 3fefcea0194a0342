/*
 * Home screen with switch rows for the lock, status bar and password, backed by AppSettings and
 * LockSettings. It also holds a navigation drawer of further screens, a rating guide, a permission
 * guide and a recommended-app ad area. onResume refreshes all of these each time the screen
 * returns. It reads the password state, asking LockSettings to register and queueing MainLockTask
 * when there is none yet, and then restarts the ad loader, whose results arrive through
 * onAdViewed. Clicks from rows and the toolbar go through onClick. Drawer items go through
 * onItemClick, which closes the drawer and recomputes the toolbar dot afterwards. The rating
 * guide's auto-show is enabled in onResume and cancelled in both onPause and onStop.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.DoubleBackExitActivity;
import com.dalbenix.screen.lock.effects.ui.activity.CallThemeActivity;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.service.ads.AdsController;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.service.ads.recommend.RecommendAdsController;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.service.feedback.FeedbackManager;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;
import com.dalbenix.screen.lock.ui.dialog.guide.control.GuideController;
import com.dalbenix.screen.lock.ui.helper.guide.PermissionGuide;
import com.dalbenix.screen.lock.ui.helper.guide.home.HomeGuideHelper;
import com.dalbenix.screen.lock.ui.receiver.HomeReceiverHelper;
import com.dalbenix.screen.lock.ui.widget.CommonToolbar;
import com.dalbenix.screen.lock.ui.widget.NavigationLayout;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;
import com.dalbenix.screen.lock.wallpaper.ui.activity.WallpaperCategoryActivity;

public class MainActivity extends DoubleBackExitActivity implements View.OnClickListener, AdLoader.Listener, NavigationLayout.NavigationListener {
    private DrawerLayout drawerLayout;
    private CommonToolbar commonToolbar;
    /**
     * Settings rows; the lock and status-bar rows are checkable switches seeded from AppSettings,
     * the others open screens or a dialog.
     */
    private SettingItemView startLockSwitch,
            closeSystemLockSwitch,
            passwordLockSwitch,
            unlockSwitch,
            statusBarSwitch,
            advancedSwitch;
    private PermissionGuide permissionGuide;
    /**
     * Kept for the activity's life; the drawer's rating item creates a separate controller.
     */
    private GuideController ratingGuide;
    private NavigationLayout navigationView;
    private LinearLayout appRecommendContainer;
    private RecommendAdsController adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        commonToolbar = (CommonToolbar) findViewById(R.id.toolbar);
        commonToolbar.setNavigationOnClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationLayout) findViewById(R.id.nav_view);
        navigationView.setOnNavigationClickListener(this);

        startLockSwitch = (SettingItemView) findViewById(R.id.setting_start_lock);
        startLockSwitch.setChecked(AppSettings.screenLockOpen);
        startLockSwitch.setOnClickListener(this);

        closeSystemLockSwitch = (SettingItemView) findViewById(R.id.setting_close_system_lock);
        closeSystemLockSwitch.setOnClickListener(this);

        passwordLockSwitch = (SettingItemView) findViewById(R.id.setting_password_lock);
        passwordLockSwitch.setOnClickListener(this);

        unlockSwitch = (SettingItemView) findViewById(R.id.setting_unlock);
        unlockSwitch.setOnClickListener(this);

        statusBarSwitch = (SettingItemView) findViewById(R.id.setting_enable_status_bar);
        statusBarSwitch.setChecked(AppSettings.statusBarEnabled);
        statusBarSwitch.setOnClickListener(this);

        advancedSwitch = (SettingItemView) findViewById(R.id.setting_advanced);
        advancedSwitch.setOnClickListener(this);

        permissionGuide = new PermissionGuide(this);
        ratingGuide = new GuideController(this);
        // Built and used once here; no reference is kept.
        new HomeGuideHelper(this).showGuideIfNeeded();

        appRecommendContainer = (LinearLayout) findViewById(R.id.app_recommend);
        // Its results arrive through this activity's AdLoader.Listener methods.
        adLoader =new RecommendAdsController(this);
        adLoader.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IndexedLabel indexedLabel = LockSettings.getInstance().getState();
        // A null state means the password kind is not known yet; register is called first and
        // MainLockTask runs 500 ms later on the work queue.
        if (indexedLabel == null) {
            LockSettings.getInstance().register();
            AppHelper.postDelayedToWork(new MainLockTask(this), 500);
        } else {
            updatePasswordTip(indexedLabel);
        }

        navigationView.refresh();
        // Run on every resume so the guide reflects the lock row each time the user comes back to
        // this screen.
        permissionGuide.onToggleChanged(startLockSwitch);
        ratingGuide.setAutoShow(true);
        // Loading restarts on every resume; a later onAdViewed replaces any ad already shown.
        adLoader.startLoading();
    }

    void updatePasswordTip(IndexedLabel indexedLabel) {
        if(indexedLabel != null){
            // Indexes 0, 1 and 2 pick the no-password, number and graphic tips; any other index
            // leaves the text as it was.
            switch (indexedLabel.getIndex()) {
                case 0:
                    passwordLockSwitch.setSwitchText(getResources().getString(R.string.secure_no_password_tips));
                    break;
                case 1:
                    passwordLockSwitch.setSwitchText(getResources().getString(R.string.secure_number_password_tips));
                    break;
                case 2:
                    passwordLockSwitch.setSwitchText(getResources().getString(R.string.secure_graphic_password_tips));
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled in both onStop and onPause; onResume turns auto-show back on.
        ratingGuide.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ratingGuide.cancel();
    }

    @Override
    protected void onDestroy() {
        HomeReceiverHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == startLockSwitch) {
            // The permission guide may refuse the toggle; when it returns false, the switch and
            // the setting stay unchanged.
            if(permissionGuide.onToggleRequested(startLockSwitch)){
                // Toggled before saving so AppSettings and the analytics label get the new state.
                startLockSwitch.toggle();
                AppSettings.update("is_open_screen_lock", startLockSwitch.isChecked());
                AnalyticsHelper.recordEvent(this, "base", startLockSwitch.isChecked() ? "lock_open" : "lock_close");
            }
        }else if(v == closeSystemLockSwitch){
            showCloseSystemDialog();
        }else if (v == passwordLockSwitch) {
            final IndexedLabel indexedLabel = LockSettings.getInstance().getState();
            // A null state or index 0 opens SecureActivity. Indexes 1 and 2 open
            // SecureSettingActivity with a data_type extra naming the check to run. Other indexes
            // open nothing.
            if (indexedLabel == null) {
                startActivity(new Intent(this, SecureActivity.class));
            } else {
                switch (indexedLabel.getIndex()) {
                    case 0:
                        startActivity(new Intent(this, SecureActivity.class));
                        break;
                    case 1:
                        Intent secure_number = new Intent(this, SecureSettingActivity.class);
                        secure_number.putExtra("data_type", "data_type_number_check");
                        startActivity(secure_number);
                        break;
                    case 2:
                        Intent secure_graphic = new Intent(this, SecureSettingActivity.class);
                        secure_graphic.putExtra("data_type", "data_type_graphic_check");
                        startActivity(secure_graphic);
                        break;
                }
            }
        } else if(v == unlockSwitch) {
            startActivity(new Intent(this, UnlockShowActivity.class));
        } else if(v == statusBarSwitch) {
            statusBarSwitch.toggle();
            AppSettings.update("settings_is_enable_status_bar", statusBarSwitch.isChecked());
            AnalyticsHelper.recordEvent(this, "base", statusBarSwitch.isChecked() ? "status_bar_open" : "status_bar_close");
        } else if(v == advancedSwitch) {
            startActivity(new Intent(this, AdvancedSettingActivity.class));
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    @Override
    public void onDotShown() {
        commonToolbar.setDotVisible(true);
    }

    @Override
    public boolean onItemClick(int itemId) {
        switch (itemId) {
            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.nav_effects:
                startActivity(new Intent(this, CallThemeActivity.class));
                break;
            case R.id.nav_theme:
                startActivity(new Intent(this, StoreThemeListActivity.class));
                break;
            case R.id.nav_wallpaper:
                startActivity(new Intent(this, WallpaperCategoryActivity.class));
                break;
            case R.id.nav_feedbacks:
                FeedbackManager.openFeedback();
                break;
            case R.id.share:
                // Errors from building or starting the share chooser are printed and dropped.
                try {
                    final Intent txtIntent = new Intent(Intent.ACTION_SEND);
                    txtIntent.setType("text/html");
                    txtIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    txtIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + "\n" + getString(R.string.download_url) + " http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                    startActivity(Intent.createChooser(txtIntent, getString(R.string.share_as)));
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.score_guide:
                // A fresh controller with auto-show off, separate from ratingGuide.
                new GuideController(this).setAutoShow(false);
                break;
            case R.id.nav_app_ads:
                AdsController.showOfferWall(this);
                AnalyticsHelper.recordEvent(this, "base", "click_app_offers");
                break;
        }
        // Runs after every item, known or not, and the dot is then recomputed from the drawer's
        // remaining dots.
        drawerLayout.closeDrawer(Gravity.START);
        commonToolbar.setDotVisible(navigationView.hasDotVisible());
        // Returning true reports the click as handled for every item id.
        return true;
    }

    private void showCloseSystemDialog() {
        AnalyticsHelper.recordEvent(this, "base", "show_close_system_dialog");
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.setting_close_system_keyguard_dialog_title);
        alertDialogBuilder.setMessage(R.string.setting_close_system_keyguard_dialog_content);
        // A null listener leaves this button to just close the dialog.
        alertDialogBuilder.setNegativeButton(R.string.setting_close_system_keyguard_dialog_negative, null);
        // The confirm action lives in MainCloseSystemDialogListener, which holds this activity.
        alertDialogBuilder.setPositiveButton(R.string.setting_close_system_keyguard_dialog_positive, new MainCloseSystemDialogListener(this));
        alertDialogBuilder.show();
    }

    @Override
    public void onAdViewed(View adView, Object ad) {
        try {
            // Clears the previous ad so the container holds one view; addView throws if adView
            // already has a parent, and the catch prints that.
            appRecommendContainer.removeAllViews();
            appRecommendContainer.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailed() {

    }

}
