/*
 * Shows a full-screen loading window over everything, including the keyguard, while the current
 * theme loads, then hands the screen to the lock host. show adds the window and starts
 * PreviewLoadingActivity. onFadeInEnd loads the theme and queues run two seconds later, and run
 * rebuilds the host's view and stops the loader. onAnimEnd then shows the lock view and removes
 * the window and the activity. The shown flag keeps each step from running twice.
 */
package com.dalbenix.screen.lock.screen.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.ui.activity.PreviewLoadingActivity;
import com.dalbenix.screen.lock.ui.widget.loading.CircleLoadingView;
import com.dalbenix.screen.lock.ui.widget.loading.LoadingContainer;

public class LockOverlay implements CircleLoadingView.LoadingListener, Runnable {

    private Context context;
    private LoadingContainer loadView;
    private boolean shown;
    private WindowManager windowManager;
    private LockHost lockHost;
    private WindowManager.LayoutParams layoutParams;
    public LockOverlay(Context context, LockHost lockHost) {
        this.context = context;
        this.lockHost = lockHost;
        loadView = new LoadingContainer(context);
        loadView.setOnAnimLoadListener(this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams(context);
    }

    private void initLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSPARENT;
        // On API 23 and up the window is a system alert when overlay permission is granted and a
        // toast window when it is not; below API 23 it is always a system alert.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Height takes the longer screen side and width the shorter, so a 1920x1080 landscape
        // reading still gives a 1080-wide, 1920-tall portrait window.
        int height = DrawUtils.getScreenHeight();
        if (height<DrawUtils.getScreenWidth()){
            height = DrawUtils.getScreenWidth();
        }
        layoutParams.height =
                height;
        layoutParams.y = 0;
        layoutParams.width =
                Math.min(DrawUtils.screenHeight,DrawUtils.screenWidth);
        layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // These flags show the window over the keyguard and lay it out across the whole screen.
        // They also let touches outside it reach the windows behind.
        layoutParams.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED |
                LayoutParams.FLAG_DISMISS_KEYGUARD |
                LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
                LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void show(){
        if(!shown){
            try {
                // shown is set before adding so a repeat call is skipped, and cleared on failure
                // so a later show can retry. The activity starts only after the window was added.
                shown = true;
                loadView.createView(context);
                windowManager.addView(loadView,layoutParams);
                PreviewLoadingActivity.start(context);
            } catch (Exception e){
                e.printStackTrace();
                shown = false;
            }
        }
    }

    @Override
    public void onFadeInEnd() {
        ThemeManager.getInstance().loadCurrentTheme();
        AppHelper.postDelayedToWork(this,2000);
    }

    @Override
    public void onAnimEnd() {
        if(shown){
            try {
                // For host states 0, 5 and 4 the state is reset before showing; for 3 and 1 the
                // view is shown as is. In any other state nothing is shown, but the overlay is
                // still removed.
                if(lockHost.isState(0) || lockHost.isState(5) || lockHost.isState(4)){
                    lockHost.resetState();
                    lockHost.showLockView();
                }else if(lockHost.isState(3) || lockHost.isState(1)){
                    lockHost.showLockView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A separate try ensures the window is removed even if showing the lock view failed;
            // shown stays true if removeView throws.
            try {
                PreviewLoadingActivity.close();
                windowManager.removeView(loadView);
                shown = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        return shown;
    }

    public void resetView() {
        if(shown){
            loadView.stopLoading();
        }
    }

    @Override
    public void run() {
        lockHost.getView().reset();
        resetView();
    }
}
