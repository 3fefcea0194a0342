/*
 * Airplane-mode toggle redrawn on the airplane-mode broadcast; a tap writes the global setting and
 * rereads it straight away.
 */
package com.dalbenix.screen.lock.theme.quicksetting.wifi;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.switcher.base.BaseToggle;

/**
 * Airplane mode: 0 while on, 1 while off. Where the phone does not let the app switch it, a tap
 * unlocks into the system's airplane mode settings.
 */
public class AirplaneSwitcher extends BaseToggle {

    public AirplaneSwitcher(Context context) {
        super(context, Intent.ACTION_AIRPLANE_MODE_CHANGED);
    }

    @Override
    public void setToggleState(int state) {
        try {
            // state 0 asks for on, so 1 is written.
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
                    state == 0 ? 1 : 0);
            // Rereads at once instead of waiting for the broadcast.
            onReceive(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LockBroadcasts.sendUnlockIntent(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the stored context, since calls from this class pass null.
        boolean on = Settings.Global.getInt(this.context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        onStateChanged(on ? 0 : 1);
    }
}
