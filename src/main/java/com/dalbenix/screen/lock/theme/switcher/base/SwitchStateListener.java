/*
 * Callback from a toggle to whatever shows it; the toggle is passed along so one listener can
 * serve several.
 */
package com.dalbenix.screen.lock.theme.switcher.base;

/**
 * Told the state a toggle now shows (0, 1 or 2; what each means is the toggle's).
 */
public interface SwitchStateListener {
    void onStateChanged(BaseToggle toggle, int state);
}
