/*
 * Mirrors the device Wi-Fi state as a toggle state, where 0 means on and 1 means off. It also
 * switches Wi-Fi through the WifiManager. Between enable() and disable(), it listens for Wi-Fi
 * state broadcasts. Each broadcast re-reads the current state and reports it through
 * onStateChanged.
 */
package com.dalbenix.screen.lock.theme.quicksetting.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.dalbenix.screen.lock.theme.switcher.base.BaseToggle;

public class WifiToggle extends BaseToggle {

    private WifiManager     wifiManager;

    /**
     * Guards against registering or unregistering the receiver twice.
     */
    private boolean         registered;
    private IntentFilter    filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);

    public WifiToggle(Context context){
        super(context);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void enable(){
        if(!this.registered) {
            this.context.registerReceiver(this, this.filter);
            this.registered = true;
            // onReceive ignores both arguments, so calling it here reports the current state right
            // away instead of waiting for the first broadcast.
            this.onReceive(null, null);
        }
    }

    @Override
    public void disable(){
        if(this.registered) {
           try {
            this.context.unregisterReceiver(this);
            // If unregistering throws, the flag stays true, so a later disable() tries again.
            this.registered = false;
           } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setToggleState(int state) {
        // Any state other than 0 turns Wi-Fi off.
        applyWifiState(state == 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 0 = on, 1 = off
        this.onStateChanged(this.isWifiEnabled() ? 0 : 1);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Returns false when the manager refuses the change or the call throws.
     */
    public boolean applyWifiState(boolean enabled) {
        boolean result = false;
        try {
            result = wifiManager.setWifiEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
