/*
 * Confirm handler for the lock sound dialog: it stops any preview, saves the index picked in the
 * list, shows its name on the lock sound row and logs the button.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.model.AlarmPlayer;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;

/**
 * 锁屏提示音监听
 *
 */
class SoundLockClickListener implements DialogInterface.OnClickListener {

    final SoundSetActivity activity;

    SoundLockClickListener(SoundSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmPlayer.getInstance().stop();

        AppSettings.update("settings_lock_sound", activity.selectedRingIndex);
        // The saved value is selectedRingIndex, not which, since which identifies the button; the
        // name is then looked up through AppSettings.lockSoundEnabled.
        activity.lockSoundItem.setSwitchText(activity.ringtoneNames[AppSettings.lockSoundEnabled]);
        dialog.dismiss();

        AnalyticsHelper.recordEvent(activity, "show", "lock_sound_" + which);
    }
}
