package com.dalbenix.screen.lock.core.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

/**
 * Device facts and actions that depend on the phone rather than the app.
 */
public class DeviceUtils {
    /**
     * DrawUtils reports the display's real size (with the navigation bar) when set.
     */
    public static boolean useRealSize;

    /**
     * Below API 23 the only fingerprint readers the app can use are Samsung's.
     */
    public static boolean hasLegacyFingerprint() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isInCall(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Turns the screen on for a few seconds.
     */
    public static void wakeUp(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "screenlock:wakeup");
        lock.acquire(3000);
    }
}
