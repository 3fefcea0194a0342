/*
 * Adapts a theme's View to LockCallbacks by reflectively calling the view's public method of the
 * same name, so theme classes need not implement the interface. The view comes lazily from
 * ThemeManager and is cached until clearView. Every call is skipped while nothing is cached, and a
 * missing method or a thrown exception is only printed.
 */
package com.dalbenix.screen.lock.screen.widget;

import android.os.Bundle;
import android.view.View;

import com.dalbenix.screen.lock.screen.controller.LockCallbacks;
import com.dalbenix.screen.lock.theme.ThemeManager;

public class LockViewWrapper implements LockCallbacks {
    private View view;

    public void clearView(){
        // The theme's view that is dropped lets go of what it holds (its receivers).
        if(view != null){
            try {
                // getMethod finds public methods only, inherited ones included; a theme without
                // recycle just prints NoSuchMethodException.
                view.getClass().getMethod("recycle").invoke(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.view = null;
    }

    public View getView() {
        // After clearView the next call asks ThemeManager again, which is how a changed theme is
        // picked up.
        if (view == null) {
            view = ThemeManager.getInstance().getMainView();
        }
        return view;
    }

    @Override
    public void showLock() {
        if(view != null){
            try {
                view.getClass().getMethod("showLock").invoke(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startUiMonitor() {
        if(view != null){
            try {
                view.getClass().getMethod("startUiMonitor").invoke(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopUiMonitor() {
        if(view != null){
            try {
                view.getClass().getMethod("stopUiMonitor").invoke(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvent(Bundle bundle) {
        if(view != null){
            try {
                // The theme's onEvent must take exactly a Bundle for this lookup to match.
                view.getClass().getMethod("onEvent",Bundle.class).invoke(view,bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismissLock() {
        if(view != null){
            try {
                view.getClass().getMethod("dismissLock").invoke(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideLock() {
        if(view != null){
            try {
                // hideLock reaches the theme through its dismissLock method, the same one
                // dismissLock calls.
                view.getClass().getMethod("dismissLock").invoke(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
