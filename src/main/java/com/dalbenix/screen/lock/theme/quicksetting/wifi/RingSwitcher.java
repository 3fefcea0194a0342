/*
 * Maps the toggle's three states onto the phone's ringer mode in both directions with one
 * subtraction from RINGER_MODE_NORMAL. It reports the mode read back after every set and after
 * every ringer broadcast.
 */
package com.dalbenix.screen.lock.theme.quicksetting.wifi;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dalbenix.screen.lock.theme.switcher.base.BaseToggle;

/**
 * Ringer: 0 rings, 1 vibrates, 2 silent (AudioManager's ringer modes 2, 1, 0).
 */
public class RingSwitcher extends BaseToggle {

    private AudioManager audioManager;

    public RingSwitcher(Context context) {
        super(context, AudioManager.RINGER_MODE_CHANGED_ACTION);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setToggleState(int state) {
        try {
            // Example: state 1 gives 2 - 1 = 1, vibrate. If the call throws, the exception is
            // printed and no state is reported.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL - state);
            // Reports the mode as read back now, without waiting for the ringer broadcast;
            // onReceive ignores its arguments.
            onReceive(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onStateChanged(AudioManager.RINGER_MODE_NORMAL - audioManager.getRingerMode());
    }
}
