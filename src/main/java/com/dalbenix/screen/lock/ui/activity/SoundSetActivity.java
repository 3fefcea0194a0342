/*
 * Edits the lock and unlock sound choices and their vibration switches. Each sound row shows the
 * name from R.array.lock_ring_array at the stored index and opens a single-choice dialog over the
 * same array. The vibration rows toggle, save through AppSettings.update and record an analytics
 * event. Choice, OK and cancel handling sit in listener objects given this activity, which can
 * reach its package-visible fields such as selectedRingIndex.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

public class SoundSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the stored index each time a dialog opens, before any row is chosen.
     */
    int selectedRingIndex;
    SettingItemView lockSoundItem;
    SettingItemView unlockSoundItem;

    private SettingItemView lockVibrationItem;
    private SettingItemView unlockVibrationItem;

    String[] ringtoneNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_set);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        lockSoundItem = (SettingItemView) findViewById(R.id.setting_sound_lock_sound);
        ringtoneNames = getResources().getStringArray(R.array.lock_ring_array);
        // AppSettings.lockSoundEnabled is used as an array index, so it must lie within the bounds
        // of lock_ring_array; 0 shows the first name.
        lockSoundItem.setSwitchText(ringtoneNames[AppSettings.lockSoundEnabled]);
        lockSoundItem.setOnClickListener(this);

        lockVibrationItem = (SettingItemView) findViewById(R.id.setting_sound_lock_vibration);
        lockVibrationItem.setChecked(AppSettings.lockVibrationEnabled);
        lockVibrationItem.setOnClickListener(this);

        unlockSoundItem = (SettingItemView) findViewById(R.id.setting_sound_unlock_sound);
        unlockSoundItem.setSwitchText(ringtoneNames[AppSettings.unlockSoundEnabled]);
        unlockSoundItem.setOnClickListener(this);

        unlockVibrationItem = (SettingItemView) findViewById(R.id.setting_sound_unlock_vibration);
        unlockVibrationItem.setChecked(AppSettings.unlockVibrationEnabled);
        unlockVibrationItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == lockSoundItem) {
            // true marks the lock dialog; the unlock row passes false with its own OK listener.
            showRingtoneDialog(true, AppSettings.lockSoundEnabled, new SoundLockClickListener(this));
        } else if (v == lockVibrationItem) {
            lockVibrationItem.toggle();
            // The saved value is the toggled state, so a switch that was off stores true.
            AppSettings.update("settings_is_lock_vibration", lockVibrationItem.isChecked());

            AnalyticsHelper.recordEvent(this, "show", lockVibrationItem.isChecked() ? "is_lock_vibration__open" : "is_lock_vibration__close");
        } else if (v == unlockSoundItem) {
            showRingtoneDialog(false, AppSettings.unlockSoundEnabled, new SoundUnlockClickListener(this));
        } else if (v == unlockVibrationItem) {
            unlockVibrationItem.toggle();
            AppSettings.update("settings_is_unlock_vibration", unlockVibrationItem.isChecked());

            AnalyticsHelper.recordEvent(this, "show", unlockVibrationItem.isChecked() ? "is_un_lock_vibration__open" : "is_un_lock_vibration__close");
        } else {
            onBackPressed();
        }
    }

    private void showRingtoneDialog(boolean lockSound, int ringIndex, DialogInterface.OnClickListener okListener) {
        // Reset for each dialog so a choice left from an earlier dialog does not carry over.
        selectedRingIndex = ringIndex;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.setting_sound_select_tips);
        // The stored index preselects the row; lockSound goes only to the choice listener.
        builder.setSingleChoiceItems(R.array.lock_ring_array, ringIndex, new SoundChoiceListener(this, lockSound));
        builder.setPositiveButton(R.string.ok, okListener);
        // Cancel has its own listener, also built with this activity.
        builder.setNegativeButton(R.string.cancel, new SoundDismissListener(this));
        builder.show();
    }

}
