/*
 * Weather settings screen with toggles for weather and automatic positioning, a row that opens
 * city choice and a display style row. A location lookup through CitySelector starts on create and
 * whenever auto positioning is switched on; results come back in onCityLocated, which saves the
 * city only while auto positioning is on and retries failed lookups. onResume reloads the auto
 * positioning toggle and the saved city name each time the screen returns.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;
import com.dalbenix.screen.lock.weather.CitySelector;
import com.dalbenix.screen.lock.weather.CityStore;
import com.dalbenix.screen.lock.feature.forecast.model.CityItem;

/**
 * 天气设置界面
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, CitySelector.Listener {

    private SettingItemView switchItem;
    private SettingItemView positionItem;
    private SettingItemView autoPositionItem;
    /**
     * Package-visible so WeatherUntilListener can refresh its label.
     */
    SettingItemView untilItem;
    private CitySelector citySelector;
    /**
     * Count of null lookup results; reset only when a city is saved while auto positioning is on.
     */
    private int failCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        switchItem = (SettingItemView) findViewById(R.id.weather_switch);
        switchItem.setChecked(AppSettings.weatherOpen);
        switchItem.setOnClickListener(this);

        autoPositionItem = (SettingItemView) findViewById(R.id.weather_auto_position);
        autoPositionItem.setOnClickListener(this);

        positionItem = (SettingItemView) findViewById(R.id.weather_position);
        positionItem.setOnClickListener(this);

        untilItem = (SettingItemView) findViewById(R.id.weather_until);
        String[] texts = this.getResources().getStringArray(R.array.weather_template_array);
        untilItem.setSwitchText(texts[AppSettings.weatherUntilType]);
        untilItem.setOnClickListener(this);

        citySelector = new CitySelector();
        citySelector.setListener(this);
        // A lookup starts on every create even with auto positioning off; its result is then shown
        // on the row but not saved.
        citySelector.locate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        autoPositionItem.setChecked(AppSettings.autoPosition);

        String cityName = CityStore.getSavedCityName();
        // Without a saved city, such as before the first successful lookup, a placeholder text is
        // shown instead.
        if (!TextUtils.isEmpty(cityName)) {
            positionItem.setSwitchText(cityName);
        } else {
            positionItem.setSwitchText("定位中...");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == switchItem) {
            // The row is toggled first and the setting is saved from its new state, so the view
            // and the setting stay in step.
            switchItem.toggle();

            AppSettings.update("settings_is_open_weather", switchItem.isChecked());
        } else if (v == autoPositionItem) {
            autoPositionItem.toggle();

            AppSettings.update("settings_is_auto_position", autoPositionItem.isChecked());

            // Only switching on starts a lookup; switching off leaves the saved city as it is.
            if (autoPositionItem.isChecked()) {
                citySelector.locate();
            }
        } else if (v == positionItem) {
            startActivity(new Intent(this, CityChoiceActivity.class));
        } else if (v == untilItem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.setting_sound_select_tips);
            // This dialog has no cancel button; WeatherUntilListener saves and closes on a pick.
            builder.setSingleChoiceItems(R.array.weather_template_array, AppSettings.weatherUntilType, new WeatherUntilListener(this));
            builder.show();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onCityLocated(CityItem city) {
        // A located city is saved only while auto positioning is on, and only a save resets
        // failCount.
        if (AppSettings.autoPosition) {
            if (city != null) {
                CityStore.saveCity(city.cityCode, city.cityName);
                failCount = 0;
            }
        }

        // Skipped while finishing, so no row update or retry happens for a closing screen.
        if (!isFinishing()) {
            if (city != null) {
                positionItem.setSwitchText(city.cityName);
            } else {
                failCount++;
                // Retries while failCount is at most 4: failures one to four each start a new
                // lookup and the fifth stops. Without a save, failures keep counting across later
                // lookups.
                if (failCount <= 4) {
                    citySelector.locate();
                }
            }
        }
    }
}
