/*
 * Settings screen that lists advanced switches and entries. onCreate wires every row to one click
 * listener. onResume re-reads each switch state from AppSettings and the helper classes, so
 * changes made on sub-screens show on return. onClick toggles fingerprint, system protection and
 * the default-launcher guide in place, and opens sub-screens for the other rows.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.model.MainModel;
import com.dalbenix.screen.lock.model.fingerprint.FingerprintHelper;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.helper.guide.home.HomeGuideHelper;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.CleanDefaultLauncher;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;
import com.dalbenix.screen.lock.ui.receiver.AdvancedProtectionHelper;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

/**
 * Toolbar navigation also uses this listener and falls into the default branch of onClick.
 */
public class AdvancedSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 防盗
     */
    private SettingItemView breakInItem;
    /**
     * 音乐
     */
    private SettingItemView musicItem;
    /**
     * 天气
     */
    private SettingItemView weatherItem;
    /**
     * 指纹
     */
    private SettingItemView fingerprintItem;
    /**
     * Only opens a screen on click; its checked state is never set here.
     */
    private SettingItemView notifierItem;
    /**
     * 系统保护模块
     */
    private SettingItemView protectionItem;

    /**
     * 默认Launcher。
     */
    private SettingItemView homeGuideItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_advanced);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_arrow_back);
        toolbar.setTitle(R.string.setting_advanced);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        breakInItem = findViewById(R.id.break_in);
        breakInItem.setOnClickListener(this);

        MainModel.doNothing();

        fingerprintItem = findViewById(R.id.item_fingerprint);
        fingerprintItem.setOnClickListener(this);

        musicItem = findViewById(R.id.music_player);
        musicItem.setOnClickListener(this);

        weatherItem = findViewById(R.id.weather);
        weatherItem.setOnClickListener(this);

        notifierItem = findViewById(R.id.notifier);
        notifierItem.setOnClickListener(this);

        protectionItem = findViewById(R.id.adv_protect);
        // Set here and again in onResume, because enabling from onClick does not tick the switch
        // itself.
        protectionItem.setChecked(AdvancedProtectionHelper.isEnabled(this));
        protectionItem.setOnClickListener(this);

        homeGuideItem = findViewById(R.id.item_home_guide);
        homeGuideItem.setOnClickListener(this);
        // The hidden row is still initialized and updated in onResume, so the field must stay
        // non-null.
        if (!HomeGuideHelper.isHomeGuideSupported(this)) {
            homeGuideItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. This is where the protection and home-guide switches
        // pick up changes made through enable() or CleanDefaultLauncher.
        protectionItem.setChecked(AdvancedProtectionHelper.isEnabled(this));
        breakInItem.setChecked(AppSettings.breakInOpen);
        fingerprintItem.setChecked(AppSettings.fingerprintEnabled);
        weatherItem.setChecked(AppSettings.weatherOpen);
        homeGuideItem.setChecked(HomeGuideActivity.isEnabled(this));
        // Only types 0, 1 and 3 have labels; any other value, such as 2, leaves the previous
        // switch text in place.
        switch (AppSettings.musicType) {
            case 0:
                musicItem.setSwitchText(getResources().getString(R.string.not_use_player));
                break;
            case 1:
                musicItem.setSwitchText(getResources().getString(R.string.use_play_system));
                break;
            case 3:
                musicItem.setSwitchText(getResources().getString(R.string.use_play_self));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_fingerprint:
                // Turning off always succeeds. Turning on needs fingerprint hardware and at least
                // one enrolled fingerprint; otherwise a toast explains why and the switch stays
                // off.
                if (fingerprintItem.isChecked()) {
                    fingerprintItem.setChecked(false);
                    AppSettings.update("settings_is_fingerprint", false);
                } else {
                    FingerprintHelper helper = new FingerprintHelper(this);
                    if (!helper.isHardwareDetected()) {
                        Toast.makeText(this, R.string.fingerprint_not_support, Toast.LENGTH_SHORT).show();
                    } else if (!helper.hasEnrolledFingerprints()) {
                        Toast.makeText(this, R.string.fingerprint_not_register, Toast.LENGTH_SHORT).show();
                        // Only for implementation type 0 does it also call startLegacyIdentify;
                        // the switch is still left unchecked.
                        if (helper.getImplType() == 0) {
                            helper.startLegacyIdentify();
                        }
                    } else {
                        fingerprintItem.setChecked(true);
                        AppSettings.update("settings_is_fingerprint", true);
                    }
                }
                break;
            case R.id.break_in:
                startActivity(new Intent(this, BreakInActivity.class));
                break;
            case R.id.music_player:
                startActivity(new Intent(this, MusicSettingsActivity.class));
                break;
            case R.id.weather:
                startActivity(new Intent(this, WeatherActivity.class));
                break;
            case R.id.notifier:
                startActivity(new Intent(this, NotifierInfoNewActivity.class));
                break;
            case R.id.adv_protect:
                // Disabling unticks the switch at once. Enabling leaves it as is until onResume
                // reads AdvancedProtectionHelper.isEnabled again.
                if (AdvancedProtectionHelper.isEnabled(this)) {
                    AdvancedProtectionHelper.disable(this);
                    protectionItem.setChecked(false);
                    AnalyticsHelper.recordEvent(AppHelper.getContext(), "setting_advanced", "close_protection");
                } else {
                    AdvancedProtectionHelper.enable(this);
                    AnalyticsHelper.recordEvent(AppHelper.getContext(), "setting_advanced", "start_protection");
                }
                break;
            case R.id.item_home_guide:
                // Unchecking disables the HomeGuideActivity component with DONT_KILL_APP, so the
                // app process keeps running. Checking does not flip the switch here; it opens
                // CleanDefaultLauncher, and onResume reads the result back.
                if (homeGuideItem.isChecked()) {
                    getPackageManager()
                            .setComponentEnabledSetting(
                                    new ComponentName(this, HomeGuideActivity.class),
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                    homeGuideItem.setChecked(false);
                    AnalyticsHelper.recordEvent(this, "set_home", "t000_desktop_auth_close");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, CleanDefaultLauncher.class);
                    startActivity(intent);
                }
                break;
            // Reached by toolbar navigation and by any view id not listed above.
            default:
                onBackPressed();
                break;
        }
    }
}
