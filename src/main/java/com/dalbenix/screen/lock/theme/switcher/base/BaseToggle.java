/*
 * Base for quick-setting toggles. A subclass supplies setToggleState and calls onStateChanged with
 * the state it reads. Between enable and disable, the base class is registered as a receiver for
 * the one broadcast action and forwards each reported state to the listener. Page show and hide
 * map onto enable and disable.
 */
package com.dalbenix.screen.lock.theme.switcher.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * One quick setting of the lock screen's settings page. While enabled it follows the phone's state
 * (as a receiver of that state's broadcasts) and reports it to the listener; a tap asks for a new
 * state.
 */
public abstract class BaseToggle extends BroadcastReceiver {
    protected Context context;
    private SwitchStateListener stateListener;
    private IntentFilter filter;
    /**
     * Guards against registering or unregistering twice; only enable and disable flip it.
     */
    private boolean registered;

    public BaseToggle(Context context) {
        this.context = context;
    }

    /**
     * A toggle whose state the phone announces by this broadcast action.
     */
    public BaseToggle(Context context, String action) {
        this(context);
        filter = new IntentFilter(action);
    }

    public void setStateListener(SwitchStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The page shows: start following the state.
     */
    public void onPageShown() {
        enable();
    }

    /**
     * The page hides: stop following the state.
     */
    public void onPageHidden() {
        disable();
    }

    /**
     * The user asked for this state; the view changes once the phone reports it.
     */
    public void changeStatus(int status) {
        setToggleState(status);
    }

    protected void onStateChanged(int state) {
        // With no listener set, the state is dropped.
        if (stateListener != null) {
            stateListener.onStateChanged(this, state);
        }
    }

    /**
     * Registers for the action's broadcasts and reports the current state at once, as the
     * broadcast only comes on a change (onReceive reads the state itself, so nulls do).
     */
    public void enable() {
        if (!registered) {
            context.registerReceiver(this, filter);
            registered = true;
            onReceive(null, null);
        }
    }

    public void disable() {
        if (registered) {
            try {
                context.unregisterReceiver(this);
                // Set only after unregistering succeeds; if that throws, the flag stays true and a
                // later disable tries again.
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the phone for the state; subclasses report the result through onStateChanged.
     */
    public abstract void setToggleState(int state);
}
