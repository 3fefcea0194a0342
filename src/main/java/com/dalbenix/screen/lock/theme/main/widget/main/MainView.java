/*
 * Hosts the main lock page's tips line, notifier and date/time header, finds them by id, and
 * forwards the lock lifecycle and swipe callbacks to them. Event bundles either show a
 * fingerprint-error tip or go to the superclass and then update the battery text. Swipe progress,
 * reset and release drive the unlock hint shown by the tips widget.
 */
package com.dalbenix.screen.lock.theme.main.widget.main;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.dalbenix.screen.lock.theme.base.ScreenLifecycleRelativeLayout;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.callback.LockScrollListener;
import com.dalbenix.screen.lock.theme.main.widget.ContentView;
import com.dalbenix.screen.lock.theme.main.widget.notifier.NotifierView;

public class MainView extends ScreenLifecycleRelativeLayout implements
        LockScrollListener {

    private TipsWidget tipsView;
    private NotifierView notifierView;
    private DateTimeView dateTimeView;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Several methods below use these views without null checks: startUiMonitor,
        // stopUiMonitor, onEvent, setContentView and hideDateTimeWeather. They therefore need
        // inflation to have found every id.
        tipsView = (TipsWidget) findViewById(MainResources.IdRes.view_tips);
        notifierView = (NotifierView) findViewById(MainResources.IdRes.notifier_view);
        dateTimeView = (DateTimeView) findViewById(MainResources.IdRes.view_date_timer);
    }

    @Override
    public void showLock() {
        // The tick receiver is unregistered while monitoring is stopped, so the clock may be stale
        // when the lock is shown.
        if (dateTimeView != null) {
            dateTimeView.updateTime();
        }
    }

    @Override
    public void startUiMonitor() {
        notifierView.startUiMonitor();
        dateTimeView.startMonitor();
    }

    @Override
    public void stopUiMonitor() {
        notifierView.stopUiMonitor();
        dateTimeView.stopMonitor();
    }

    @Override
    public void onEvent(Bundle bundle) {
        // A missing key reads as false.
        boolean error = bundle
                .getBoolean("enter_finger_password_error");
        // The error branch skips both super.onEvent and the battery update.
        if (error) {
            tipsView.showTip(getResources().getString(
                    MainResources.StringRes.finger_input_error));
        } else {
            super.onEvent(bundle);
            // -1 marks a missing key, and the battery text changes only when both values are
            // present. For example, a bundle with battery_level 80 but no battery_state leaves the
            // text as it was.
            int batteryStatus = bundle.getInt(
                    "battery_state", -1);
            int batteryLevel = bundle.getInt(
                    "battery_level", -1);
            if (batteryLevel != -1 && batteryStatus != -1) {
                tipsView.updateBattery(batteryStatus, batteryLevel);
            }
        }
    }

    @Override
    public void onScrollCancel() {
    }

    @Override
    public void onScrollReset() {
        // showTip hides itself after 3 seconds. Like showTipNow, it does nothing while another tip
        // is still showing.
        tipsView.showTip(getResources().getString(
                MainResources.StringRes.default_theme_unlock_tips));
    }

    @Override
    public void onScrollProgress(float progress) {
        // showTipNow starts no timer, so the hint stays up for the whole swipe until
        // onScrollRelease.
        tipsView.showTipNow(getResources().getString(
                MainResources.StringRes.default_theme_unlock_tips));
    }

    @Override
    public void onScrollRelease(boolean isSwitchDesktop,
                                float offset) {
        // When isSwitchDesktop is true the hide counts as manual and the hint text stays on
        // screen. When it is false the battery text comes back.
        tipsView.hideTip(isSwitchDesktop);
    }

    public TipsWidget getTipsView() {
        return tipsView;
    }

    public void setContentView(ContentView contentView) {
        dateTimeView.setContentView(contentView);
    }

    /**
     * 隐藏main布局中的天气显示
     */
    public void hideDateTimeWeather() {
        dateTimeView.hideWeather();
    }

    public void refreshNotifier(int offset) {
        if (notifierView != null) {
            notifierView.refresh();
        }
    }
}
