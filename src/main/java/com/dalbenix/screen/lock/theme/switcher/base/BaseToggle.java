package com.dalbenix.screen.lock.theme.switcher.base;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * One quick setting of the lock screen's settings page. While enabled it follows the phone's state
 * (as a receiver of that state's broadcasts) and reports it to the listener; a tap asks for a new
 * state.
 */
public abstract class BaseToggle extends BroadcastReceiver {
    protected Context context;
    private SwitchStateListener stateListener;

    public BaseToggle(Context context) {
        this.context = context;
    }

    public void setStateListener(SwitchStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The page shows: start following the state.
     */
    public void onPress() {
        enable();
    }

    /**
     * The page hides: stop following the state.
     */
    public void onRelease() {
        disable();
    }

    /**
     * The user asked for this state; the view changes once the phone reports it.
     */
    public void changeStatus(int status) {
        setToggleState(status);
    }

    protected void onStateChanged(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(this, state);
        }
    }

    public abstract void enable();

    public abstract void disable();

    public abstract void setToggleState(int state);
}
