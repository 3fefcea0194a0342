/*
 * Shows a full-width strip 97 dp tall at the top of the screen as a system overlay window for the
 * home guide, through a single static instance. show() adds the view, schedules this Runnable with
 * a 5000 ms delay through AppHelper.postDelayedToWork, and starts ForegroundAppChecker. Both run()
 * and the checker end in removeViewFromWindow, which clears instance so the next show() builds a
 * fresh controller.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;

public class HomeGuidePopupController implements Runnable {

    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;

    protected ViewGroup popupView;

    /**
     * Shared with ForegroundAppChecker, which compares it to the value it captured to know when to
     * stop.
     */
    static HomeGuidePopupController instance;

    private HomeGuidePopupController() {
        this.context = AppHelper.getContext();
        this.windowManager = (WindowManager) this.context.getSystemService(
                Context.WINDOW_SERVICE);

        this.layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DrawUtils.dpToPx(97.0f);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;

        popupView = (HomeGuidePopupWindowView) LayoutInflater
                .from(context)
                .inflate(R.layout.widget_home_guide_popup_window_layout, null);
    }


    public void addViewToWindow() {
        try {
            this.windowManager.addView(this.popupView,
                    this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void removeViewFromWindow() {
        try {
            // instance is cleared only when removeView returns normally; if it throws, the old
            // instance is kept and reused by show().
            this.windowManager.removeView(this.popupView);

            if (!HomeGuideActivity.launcherSelected) {
                // record if user guide led to nothing
                AnalyticsHelper.recordEvent(context, "set_home", "t000_desktop_auth2_back");
            }
            instance = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show() {
        if (instance == null) {
            instance = new HomeGuidePopupController();
        }

        // Failures from addView are only printed, so the timer and checker start whether or not
        // the popup appeared.
        instance.addViewToWindow();
        AppHelper.postDelayedToWork(instance, 5000L);
        new ForegroundAppChecker("check-home").start();
    }

    @Override
    public void run() {
        removeViewFromWindow();
    }
}
