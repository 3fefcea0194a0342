/*
 * Single choice handler for the sound dialog: it records the picked index on the activity and
 * plays a preview for it.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.model.AlarmPlayer;

/**
 * 提示音选择试听
 *
 */
class SoundChoiceListener implements DialogInterface.OnClickListener {

    final SoundSetActivity activity;
    final boolean lockSound;

    SoundChoiceListener(SoundSetActivity activity, boolean lockSound) {
        this.activity = activity;
        this.lockSound = lockSound;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedRingIndex = which;
        // Index 1 plays the theme lock or unlock sound depending on lockSound, index 2 the default
        // ringtone; any other index, such as 0, records the choice but plays nothing.
        switch (which) {
            case 1:
                if (lockSound) {
                    AlarmPlayer.getInstance().playThemeLockSound();
                } else {
                    AlarmPlayer.getInstance().playThemeUnlockSound();
                }
                break;
            case 2:
                AlarmPlayer.getInstance().playDefaultRingtone(activity);
                break;
        }
    }
}
