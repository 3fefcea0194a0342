/*
 * Root lock-screen layout holding a content area, a drag layer with the theme view, and a password
 * panel. After inflation it places the theme view from LockViewWrapper in the drag layer and binds
 * LockController. Each lifecycle call first runs the parent's dispatch and then forwards to the
 * theme view. The back key and fingerprint errors go either to the password panel or to the theme,
 * depending on whether the panel is visible.
 */
package com.dalbenix.screen.lock.screen.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.screen.controller.LockController;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.widget.base.LockFrameLayout;
import com.dalbenix.screen.lock.screen.widget.password.LockerPasswordPanel;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;

public class ScreenLockViewGroup extends LockFrameLayout {

    private ViewGroup contentLayout;
    private LockerPasswordPanel passwordPanel;
    /**
     * Kept so a listener set before inflation can be applied in onFinishInflate once the panel
     * exists.
     */
    private PasswordValidator passwordListener;
    private LockViewWrapper lockDelegate;
    private RelativeLayout dragLayer;

    private LockController lockController = new LockController();

    public ScreenLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = (ViewGroup) findViewById(R.id.main_layout);
        dragLayer = (RelativeLayout) findViewById(R.id.drag_layer);

        lockDelegate = new LockViewWrapper();
        // The first getView call creates the theme view, which then fills the drag layer.
        dragLayer.addView(lockDelegate.getView(),new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        lockController.bindPreview(this);
        //密码面板
        passwordPanel = (LockerPasswordPanel) findViewById(R.id.locker_password_panel);
        if (passwordListener!=null){
            passwordPanel.setOnLockerChangeListener(passwordListener);
        }
    }

    public void setPasswordListener(PasswordValidator listener){
        this.passwordListener = listener;
        if(passwordPanel != null)
            passwordPanel.setOnLockerChangeListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the controller's counter whenever this view leaves the window.
        lockController.clearCounter();
    }

    @Override
    public void showLock() {
        super.showLock();
        lockDelegate.showLock();
    }

    @Override
    public void startUiMonitor() {
        super.startUiMonitor();
        lockDelegate.startUiMonitor();
    }

    @Override
    public void stopUiMonitor() {
        super.stopUiMonitor();
        lockDelegate.stopUiMonitor();
        if(passwordPanel != null){
            passwordPanel.setVisibility(GONE);
        }
    }

    @Override
    public void dismissLock() {
        super.dismissLock();
        lockDelegate.dismissLock();
    }

    @Override
    public void hideLock() {
        super.hideLock();
        lockDelegate.hideLock();
    }

    /**
     * Events go only to the theme view, not through LockFrameLayout's dispatch.
     */
    @Override
    public void onEvent(Bundle bundle) {
        lockDelegate.onEvent(bundle);
    }

    public void playAnimation(Animation animation){
        contentLayout.startAnimation(animation);
    }

    /**
     * 重置内容
     */
    public void reset() {
        // Recycles and drops the old theme view first, so the following getView fetches the
        // current main view and the drag layer holds just the new one.
        lockDelegate.clearView();
        dragLayer.removeAllViews();
        dragLayer.addView(lockDelegate.getView(),new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void showPasswordPanel() {
        passwordPanel.setVisibility(VISIBLE);
        // Panel mode follows the index of the current LockSettings state.
        passwordPanel.switchMode(LockSettings.getInstance().getState().getIndex());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.log("dispatchKeyEvent : " + this.getClass().getSimpleName());
        // With the panel open, back hides it, restarts theme monitoring and is consumed. Otherwise
        // the theme view gets the key first, then the layout itself.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(passwordPanel.getVisibility() == View.VISIBLE){
                passwordPanel.setVisibility(View.GONE);
                lockDelegate.startUiMonitor();
                return true;
            }
        }
        View view = lockDelegate.getView();
        return (view != null && view.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    public void countFailedAttempt() {
        lockController.countFailedAttempt();
    }

    /**
     * With the panel open, the error is shown there and counted as a failed attempt. Otherwise the
     * theme gets an event bundle with enter_finger_password_error set, and no failure is counted.
     */
    public void onFingerprintError() {
        if(passwordPanel.getVisibility() == View.VISIBLE){
            passwordPanel.showErrorFeedback();
            countFailedAttempt();
        }else {
            Bundle data = new Bundle();
            data.putBoolean("enter_finger_password_error", true);
            onEvent(data);
        }
    }
}
