/*
 * Mobile-data toggle, reread on each connectivity broadcast. From API 26 it uses
 * TelephonyManager's data calls. Below that it calls ConnectivityManager's setMobileDataEnabled
 * and getMobileDataEnabled by name through reflection.
 */
package com.dalbenix.screen.lock.theme.quicksetting.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.switcher.base.BaseToggle;

/**
 * Mobile data: 0 while on, 1 while off. Where the phone does not let the app switch it, a tap
 * unlocks into the system's mobile data settings.
 */
public class DataSwitcher extends BaseToggle {

    private TelephonyManager telephony;
    private ConnectivityManager connectivity;

    public DataSwitcher(Context context) {
        super(context, ConnectivityManager.CONNECTIVITY_ACTION);
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void setToggleState(int state) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                telephony.setDataEnabled(state == 0);
            } else {
                // Looked up by name at run time; if absent, the exception lands in the catch and
                // the settings fallback.
                ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class)
                        .invoke(connectivity, state == 0);
            }
            // Rereads at once, so the toggle shows the result without waiting for a broadcast.
            onReceive(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LockBroadcasts.sendUnlockIntent(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onStateChanged(isDataEnabled() ? 0 : 1);
    }

    public boolean isDataEnabled() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                return telephony.isDataEnabled();
            }
            // A null result would throw on unboxing; that is caught too and reads as off.
            return (Boolean) ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(connectivity);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure counts as off, so the toggle shows 1.
            return false;
        }
    }
}
