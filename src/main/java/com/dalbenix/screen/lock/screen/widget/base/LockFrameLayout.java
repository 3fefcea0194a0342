/*
 * Base layout that turns each LockCallbacks call into a ScreenLockViewDispatcher call with itself
 * and a fixed code: showLock 5, startUiMonitor 1, stopUiMonitor 2, dismissLock 3, hideLock 4.
 * onEvent instead passes its bundle to dispatchRestoreState. ScreenLockViewGroup calls super for
 * every callback except onEvent, keeping this dispatch ahead of its own handling.
 */
package com.dalbenix.screen.lock.screen.widget.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalbenix.screen.lock.screen.controller.LockCallbacks;

public class LockFrameLayout extends FrameLayout implements LockCallbacks {
    public LockFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void showLock() {
        LockCallbacks.ScreenLockViewDispatcher.dispatchLifecycle(this,5);
    }

    @Override
    public void startUiMonitor() {
        LockCallbacks.ScreenLockViewDispatcher.dispatchLifecycle(this,1);

    }

    @Override
    public void stopUiMonitor() {
        LockCallbacks.ScreenLockViewDispatcher.dispatchLifecycle(this,2);

    }

    @Override
    public void onEvent(Bundle bundle) {
        LockCallbacks.ScreenLockViewDispatcher.dispatchRestoreState(this,bundle);

    }

    @Override
    public void dismissLock() {
        LockCallbacks.ScreenLockViewDispatcher.dispatchLifecycle(this,3);

    }

    @Override
    public void hideLock() {
        LockCallbacks.ScreenLockViewDispatcher.dispatchLifecycle(this,4);
    }
}
