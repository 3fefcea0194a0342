/*
 * Brightness-mode toggle with no broadcast. A ContentObserver registered in enable and removed in
 * disable watches the mode setting, and each change rereads it into onStateChanged. The manual
 * level sent on a tap is the stored 0..255 brightness scaled to 0..1.
 */
package com.dalbenix.screen.lock.theme.quicksetting.wifi;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.switcher.base.BaseToggle;

/**
 * Brightness: 0 automatic, 1 manual. A tap writes the system setting (where the app may) and sends
 * the brightness the lock window should use, -1 to follow the system, which asks for the write
 * permission where it is missing.
 */
public class LightSwitcher extends BaseToggle {

    private ContentObserver observer;

    public LightSwitcher(Context context) {
        super(context);
    }

    @Override
    public void enable() {
        // The null check makes repeated enable calls register only one observer.
        if (observer == null) {
            // new Handler() binds to the calling thread's Looper, so enable must run on a thread
            // that has one.
            observer = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    onReceive(null, null);
                }
            };
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, observer);
            // First read, so the state is right before any change.
            onReceive(null, null);
        }
    }

    @Override
    public void disable() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            // Cleared so a later enable registers again.
            observer = null;
        }
    }

    @Override
    public void setToggleState(int state) {
        int mode = state == 0 ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        if (state != 0) {
            // A stored level of 128 gives 128/255, about 0.5; 255 is the fallback when the setting
            // is missing.
            brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        // Sent even when the write failed, so the lock window still follows the tap.
        LockBroadcasts.sendBrightnessChange(context, brightness);
        onReceive(null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing setting counts as manual.
        int mode = Settings.System.getInt(this.context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        onStateChanged(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? 0 : 1);
    }
}
