/*
 * Shows a view as a floating toast-type window through WindowManager for a set duration. show()
 * takes the view given to setView, hides any current window and posts itself as work. run() then
 * adds the window and schedules a ToastHideTask after the duration. Hiding removes a window that
 * was already added or, if the add has not happened yet, cancels the pending run. Size, gravity,
 * animation and duration affect only adds that happen after they are set.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;

/**
 * 定制的Toast，通过WindowManager添加悬浮窗显示
 */
public class ToastWindow implements Runnable {

    /**
     * Time in milliseconds the window stays before ToastHideTask hides it.
     */
    private int duration = 2000;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    private View pendingView;
    private View shownView;

    public ToastWindow() {
        // Not focusable, so key input keeps going to the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.toast_get_score;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
        windowManager = (WindowManager) AppHelper.getContext().getSystemService(
                Context.WINDOW_SERVICE);
    }

    public void setView(View root) {
        pendingView = root;
    }

    public void show() {
        if (pendingView == null) {
            // Each show consumes the pending view, so setView must be called again before the next
            // show.
            throw new RuntimeException("没有设置显示的控件");
        }
        hide();
        shownView = pendingView;
        // The window is added later in run(). If hide is called before that, the view has no
        // parent yet, so nothing is removed and the pending add is cancelled.
        AppHelper.postToWork(this);
        pendingView = null;
    }

    public void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
    }

    public void setAnimations(int anim) {
        layoutParams.windowAnimations = anim;
    }

    public void setGravity(int gravity) {
        layoutParams.gravity = gravity;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private boolean hideView() {
        boolean removed = false;
        if (shownView != null && shownView.getParent() != null) {
            // The view counts as removed even if removeView throws, so hide does not also cancel
            // the pending run. shownView is cleared either way.
            removed = true;
            try {
                windowManager.removeView(shownView);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                shownView = null;
            }
        }
        return removed;
    }

    @Override
    public void run() {
        try {
            windowManager.addView(shownView, layoutParams);
            // This is reached only after a successful add; if addView throws, no hide task is
            // posted.
            AppHelper.postDelayed(new ToastHideTask(this), duration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        if (!hideView()) {
            AppHelper.removeCallbacks(this);
        }
    }
}
