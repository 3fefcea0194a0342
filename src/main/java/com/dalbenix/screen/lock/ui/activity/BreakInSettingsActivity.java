/*
 * Lets the user switch break-in capture on or off and pick a count from 1 to 5 stored as
 * breakInTimer, saving both in AppSettings and logging each change to analytics. onCreate fills
 * the two rows from AppSettings. A click on the count row builds a ChoiceDialog whose list clicks
 * come back to onItemClick, which saves position plus one and refreshes the row label. The two
 * static helpers take the listener and dialog as arguments and hold no state of this activity.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.dialog.ChoiceDialog;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

import java.util.ArrayList;
import java.util.List;

public class BreakInSettingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created anew on each click of the count row; onItemClick dismisses it, so it must be set
     * before a list item can be clicked.
     */
    private ChoiceDialog timesDialog;
    private SettingItemView toggleSwitch, timesSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_in_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_arrow_back);
        toolbar.setNavigationOnClickListener(this);
        setTitle(R.string.senior_setting_title);

        toggleSwitch = (SettingItemView) findViewById(R.id.break_in_switch);
        toggleSwitch.setChecked(AppSettings.breakInOpen);
        toggleSwitch.setOnClickListener(this);

        timesSwitch = (SettingItemView) findViewById(R.id.break_in_settings);
        timesSwitch.setSwitchText(getResources().getString(R.string.times_choose, AppSettings.breakInTimer));
        timesSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.break_in_switch:
                // Toggled first so that the analytics label and the saved value both carry the new
                // state.
                toggleSwitch.toggle();
                AnalyticsHelper.recordEvent(this, "setting_advanced", "break_in_" + String.valueOf(toggleSwitch.isChecked()));
                AppSettings.update("settings_is_open_break_in", toggleSwitch.isChecked());
                break;
            case R.id.break_in_settings:
                timesDialog = new ChoiceDialog(this);
                showTimesDialog(this, timesDialog);
                break;
            // Any other view, in practice the toolbar navigation icon, acts as Back.
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Saved before the label and the event read AppSettings.breakInTimer.
        saveBreakInTimer(position);
        timesSwitch.setSwitchText(getResources().getString(R.string.times_choose, AppSettings.breakInTimer));
        timesDialog.dismiss();
        AnalyticsHelper.recordEvent(this, "setting_advanced", "break_in_timer_" + AppSettings.breakInTimer);
    }

    public static void showTimesDialog(final AdapterView.OnItemClickListener listener, final ChoiceDialog timesDialog) {
        // Row i shows the count i + 1, so a stored count maps to index count - 1: a count of 3
        // highlights row 2. The check inside the loop yields that same index.
        int selected = AppSettings.breakInTimer - 1;
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(AppHelper.getContext().getResources().getString(R.string.times_choose, i + 1));
            if (i == AppSettings.breakInTimer) {
                selected = i - 1;
            }
        }
        timesDialog.setChoices(items, selected);
        timesDialog.setTitle(R.string.ask_for_times_for_catch);
        timesDialog.getChoiceList().setOnItemClickListener(listener);
        timesDialog.show();
    }

    /**
     * Inverse of that mapping: rows 0 to 4 store counts 1 to 5.
     */
    public static void saveBreakInTimer(final int position) {
        AppSettings.update("settings_break_in_timer", position + 1);
    }
}
