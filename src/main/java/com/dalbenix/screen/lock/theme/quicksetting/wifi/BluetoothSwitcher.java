/*
 * Bluetooth toggle that switches the default adapter and rereads it whenever the adapter's state
 * broadcast arrives.
 */
package com.dalbenix.screen.lock.theme.quicksetting.wifi;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.dalbenix.screen.lock.theme.switcher.base.BaseToggle;

/**
 * Bluetooth: 0 while on, 1 while off, 2 on a phone without Bluetooth.
 */
public class BluetoothSwitcher extends BaseToggle {

    private BluetoothAdapter adapter;

    public BluetoothSwitcher(Context context) {
        super(context, BluetoothAdapter.ACTION_STATE_CHANGED);
        // Null on a phone without Bluetooth: taps then do nothing and the state stays 2.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void setToggleState(int state) {
        if (adapter == null) {
            return;
        }
        try {
            if (state == 0) {
                // Only a request; with no reread here, the shown state changes when the broadcast
                // comes.
                adapter.enable();
            } else {
                adapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onStateChanged(adapter == null ? 2 : (adapter.isEnabled() ? 0 : 1));
    }
}
