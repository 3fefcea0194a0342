/*
 * Subclasses supply onNetworkConnected, and register and unregister must be paired on the same
 * receiver. Each connectivity broadcast is answered by asking NetworkUtils for the current state
 * rather than by reading the intent.
 */
package com.dalbenix.screen.lock.wallpaper.ui.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalbenix.screen.lock.core.util.NetworkUtils;

/**
 * Listens to connectivity changes between register and unregister, and calls onNetworkConnected
 * whenever a change leaves the device connected.
 */
public abstract class NetworkStateListener extends BroadcastReceiver {

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        // The framework throws IllegalArgumentException when this receiver is not registered, so
        // unregister must follow a matching register.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Because the current state is queried, a broadcast reporting a disconnect simply calls
        // nothing.
        if (NetworkUtils.isConnected(context)) {
            onNetworkConnected();
        }
    }

    public abstract void onNetworkConnected();
}
