package com.dalbenix.screen.lock.screen.widget.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalbenix.screen.lock.screen.control.LockCallbacks;

public class LockFrameLayout extends FrameLayout implements LockCallbacks {
    public LockFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void showLock() {
        LockCallbacks.Dispatcher.dispatch(this,5);
    }

    @Override
    public void startUiMonitor() {
        LockCallbacks.Dispatcher.dispatch(this,1);

    }

    @Override
    public void stopUiMonitor() {
        LockCallbacks.Dispatcher.dispatch(this,2);

    }

    @Override
    public void onEvent(Bundle bundle) {
        LockCallbacks.Dispatcher.dispatch(this,bundle);

    }

    @Override
    public void dismissLock() {
        LockCallbacks.Dispatcher.dispatch(this,3);

    }

    @Override
    public void hideLock() {
        LockCallbacks.Dispatcher.dispatch(this,4);
    }
}
