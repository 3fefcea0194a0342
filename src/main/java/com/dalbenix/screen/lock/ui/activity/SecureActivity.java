/*
 * Shows the lock password type as three exclusive checks, plus switches for the
 * settings_notrace_keyboard, settings_random_keyboard and settings_is_vibration flags. The checks
 * are read from LockSettings in onResume, so a number or graphic password set in
 * SecureSettingActivity shows on return. Choosing no password sets LockSettings to index 0 at once
 * and also runs a LockSettingsTask; that task's result, through onResult, resets LockSettings.
 * Each switch toggles its view, saves the new state through AppSettings.update and records an
 * analytics event named for that state.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

public class SecureActivity extends BaseActivity
        implements View.OnClickListener, TaskObserver {

    private CheckedTextView noPasswordCheck;
    private CheckedTextView numberPasswordCheck;
    private CheckedTextView graphicPasswordCheck;

    private SettingItemView hideTrackItem;
    private SettingItemView randomNumberItem;
    private SettingItemView vibrationItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        noPasswordCheck = (CheckedTextView) findViewById(R.id.secure_no_password);
        noPasswordCheck.setOnClickListener(this);

        numberPasswordCheck = (CheckedTextView) findViewById(R.id.secure_number_password);
        numberPasswordCheck.setOnClickListener(this);

        graphicPasswordCheck = (CheckedTextView) findViewById(R.id.secure_graphic_password);
        graphicPasswordCheck.setOnClickListener(this);

        hideTrackItem = (SettingItemView) findViewById(R.id.hide_track);
        // The switches are set once here; only the password checks are refreshed on resume.
        hideTrackItem.setChecked(AppSettings.notraceKeyboard);
        hideTrackItem.setOnClickListener(this);

        randomNumberItem = (SettingItemView) findViewById(R.id.random_number_lock);
        randomNumberItem.setChecked(AppSettings.randomKeyboard);
        randomNumberItem.setOnClickListener(this);

        vibrationItem = (SettingItemView) findViewById(R.id.is_vibration);
        vibrationItem.setChecked(AppSettings.vibrationEnabled);
        vibrationItem.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so a password chosen in SecureSettingActivity while this screen
        // was paused is reflected.
        refreshPasswordChecks();
    }

    @Override
    public void onClick(View v) {
        if (v == noPasswordCheck) {
            // The task is started before the local change; LockSettings is set to index 0
            // immediately, and the task's later result calls reset(null) through onResult.
            final LockSettingsTask task = new LockSettingsTask(0, null);
            task.addObserver(this);
            task.execute();

            LockSettings.getInstance().setState(new IndexedLabel(0, null));
            refreshPasswordChecks();

            AnalyticsHelper.recordEvent(this, "secure", "password_none");
        } else if (v == numberPasswordCheck) {
            // The number and graphic checks do not change here; they follow LockSettings when this
            // screen resumes.
            Intent intent = new Intent(this, SecureSettingActivity.class);
            intent.putExtra("data_type", "data_type_number");
            startActivity(intent);
        } else if (v == graphicPasswordCheck) {
            Intent intent = new Intent(this, SecureSettingActivity.class);
            intent.putExtra("data_type", "data_type_graphic");
            startActivity(intent);
        } else if (v == hideTrackItem) {
            // Toggling before saving means the stored value and the event name both use the new
            // state: turning it on saves true and records hide_track_open.
            hideTrackItem.toggle();
            AppSettings.update("settings_notrace_keyboard", hideTrackItem.isChecked());

            AnalyticsHelper.recordEvent(this, "secure", hideTrackItem.isChecked() ? "hide_track_open" : "hide_track_close");
        } else if (v == randomNumberItem) {
            randomNumberItem.toggle();
            AppSettings.update("settings_random_keyboard", randomNumberItem.isChecked());

            AnalyticsHelper.recordEvent(this, "secure", randomNumberItem.isChecked() ? "random_number_open" : "random_number_close");
        } else if (v == vibrationItem) {
            vibrationItem.toggle();
            AppSettings.update("settings_is_vibration", vibrationItem.isChecked());

            AnalyticsHelper.recordEvent(this, "secure", vibrationItem.isChecked() ? "is_vibration_open" : "is_vibration_close");
        } else {
            // Any other sender, which here is the toolbar navigation, goes back.
            onBackPressed();
        }
    }

    private void refreshPasswordChecks() {
        // A null state is shown the same as index 0, no password.
        final IndexedLabel password = LockSettings.getInstance().getState();
        if (password == null) {
            noPasswordCheck.setChecked(true);
            numberPasswordCheck.setChecked(false);
            graphicPasswordCheck.setChecked(false);
        } else {
            // Indexes other than 0, 1 and 2 leave all three checks as they were.
            switch (password.getIndex()) {
                case 0:
                    noPasswordCheck.setChecked(true);
                    numberPasswordCheck.setChecked(false);
                    graphicPasswordCheck.setChecked(false);
                    break;
                case 1:
                    noPasswordCheck.setChecked(false);
                    numberPasswordCheck.setChecked(true);
                    graphicPasswordCheck.setChecked(false);
                    break;
                case 2:
                    noPasswordCheck.setChecked(false);
                    numberPasswordCheck.setChecked(false);
                    graphicPasswordCheck.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onUpdate(Object data) {
        // The casts in these callbacks throw ClassCastException if the task sends a different
        // payload type.
        handleIntegerEvent((Integer) data);
    }

    /**
     * A task result clears the stored password. The payload is cast but not used.
     */
    @Override
    public void onResult(Object data) {
        clearPasswordState((IndexedLabel) data);
    }

    @Override
    public void onComplete(Object data) {
        onPasswordLoaded((IndexedLabel) data);
    }

    public void handleIntegerEvent(Integer data) {}

    public void clearPasswordState(IndexedLabel data) {
        LockSettings.getInstance().reset(null);
    }

    public void onPasswordLoaded(IndexedLabel data) {}
}
