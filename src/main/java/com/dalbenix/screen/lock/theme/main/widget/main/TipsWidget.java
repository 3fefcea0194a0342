/*
 * Shows short text tips that temporarily replace a battery status line, cross-fading between two
 * TextViews built by makeView. showTip and showTipNow set the package-private tipShowing flag,
 * which TipsHideTask shares. The 3-second hideTask or hideTip clears the flag and, unless the hide
 * is manual, restores the battery text. While the flag is set, further tips are ignored, but
 * updateBattery still rewrites the text.
 */
package com.dalbenix.screen.lock.theme.main.widget.main;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.FontProvider;
import com.dalbenix.screen.lock.core.util.DrawUtils;

public class TipsWidget extends TextSwitcher implements
        ViewSwitcher.ViewFactory {

    public TipsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher call makeView for each of its two children, so it must
        // come before any setText.
        setFactory(this);
		/* Set the in and out animations like done in xml */
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    boolean tipShowing;

    private final Runnable hideTask = new TipsHideTask(this);

    public void showTip(String text) {
        if (!tipShowing) {
            tipShowing = true;
            setText(text);
            // The 3000 ms timer does nothing if hideTip has already cleared the flag. Repeated
            // calls while a tip is up add no timers.
            postDelayed(hideTask, 3000);
        }
    }

    public void showTipNow(String text) {
        if (!tipShowing) {
            tipShowing = true;
            // No timer is started, so the tip stays until hideTip is called.
            setText(text);
        }
    }

    /**
     * When manual is true, the flag is cleared but the tip text stays on screen. A pending timed
     * end is dropped, so it cannot end a later tip early.
     */
    public void hideTip(boolean manual) {
        if (tipShowing) {
            removeCallbacks(hideTask);
            if (!manual) {
                refreshBatteryText();
            }
            tipShowing = false;
        }
    }

    @Override
    public View makeView() {
        TextView tpMsg = new TextView(getContext());
        tpMsg.setGravity(Gravity.CENTER);
        // The size is converted from design units by DrawUtils and applied as raw pixels, so it is
        // not scaled again as sp.
        float size = DrawUtils.designToPxFloat(30.0F);
        tpMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tpMsg.setTypeface(FontProvider.getRegularTypeface(getContext()));
        tpMsg.setTextColor(Color.WHITE);
        return tpMsg;
    }

    private int batteryState;
    private int batteryLevel;

    public void updateBattery(int batteryState, int level) {
        // A tracking event is sent only when the status changes. The initial field value 0 matches
        // no BatteryManager status, so the first real status is tracked.
        if (batteryState != this.batteryState) {
            LockBroadcasts.sendTrackEvent(getContext(), "default_theme_settings", "battery"
                    + batteryState);
        }
        this.batteryState = batteryState;
        this.batteryLevel = level;
        refreshBatteryText();
    }

    public void refreshBatteryText() {
        // For example, a status of CHARGING with level 57 shows the charging string followed by "
        // 57%". Any status not listed, including the initial 0, leaves the current text unchanged.
        switch (batteryState) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                String text = getContext().getString(
                        MainResources.StringRes.lock_screen_battery_charging)
                        + " " + batteryLevel + "%";
                setText(text);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                // These statuses have nothing to show, so the line is cleared.
                setText("");
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                setText(getContext().getString(
                        MainResources.StringRes.lock_screen_battery_full));
                break;
        }
    }
}
