/*
 * Confirm handler for the unlock sound dialog: it stops any preview, saves the index picked in the
 * list, shows its name on the unlock sound row and logs the button.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.model.AlarmPlayer;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;

/**
 * 解锁提示音监听
 *
 */
class SoundUnlockClickListener implements DialogInterface.OnClickListener {

    final SoundSetActivity activity;

    SoundUnlockClickListener(SoundSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AlarmPlayer.getInstance().stop();

        AppSettings.update("settings_unlock_sound", activity.selectedRingIndex);
        // The saved value is selectedRingIndex, not which, since which identifies the button; the
        // name is then looked up through AppSettings.unlockSoundEnabled.
        activity.unlockSoundItem.setSwitchText(activity.ringtoneNames[AppSettings.unlockSoundEnabled]);
        dialog.dismiss();

        AnalyticsHelper.recordEvent(activity, "show", "un_lock_sound_" + which);
    }
}
