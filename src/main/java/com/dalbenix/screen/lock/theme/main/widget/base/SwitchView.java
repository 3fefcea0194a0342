/*
 * Image view that shows one of three drawables for a toggle's status, reading the drawables and
 * the initial status from the switcher styled attributes. advanceStatus only asks the attached
 * BaseToggle to change status; the displayed status changes when the toggle calls back
 * onStateChanged, which this view registers for in setBaseSwitcher. Page shown and hidden events
 * are passed on to the toggle.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbenix.screen.lock.theme.main.MainResources.StyleableRes;
import com.dalbenix.screen.lock.theme.switcher.base.BaseToggle;
import com.dalbenix.screen.lock.theme.switcher.base.SwitchStateListener;

public class SwitchView extends ImageView implements SwitchStateListener {
    /**
     * Null until setBaseSwitcher is called; while it is null, advanceStatus and the page callbacks
     * do nothing.
     */
    private BaseToggle switchController;
    private Drawable normalDrawable;
    private Drawable checkedDrawable;
    private Drawable disabledDrawable;
    private int status;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.switcher);
        this.status = typedArray.getInt(StyleableRes.switcher_status, 0);
        this.normalDrawable = typedArray.getDrawable(StyleableRes.switcher_switcher_normal);
        this.checkedDrawable = typedArray.getDrawable(StyleableRes.switcher_switcher_checked);
        this.disabledDrawable = typedArray.getDrawable(StyleableRes.switcher_disable);
        // Recycling after reading returns the TypedArray for reuse, while the drawables stay held
        // in fields.
        typedArray.recycle();
        updateDrawable();
    }

    @Override
    public void onStateChanged(BaseToggle baseToggle, int status) {
        setStatus(status);
    }

    public void setBaseSwitcher(BaseToggle baseToggle) {
        this.switchController = baseToggle;
        // Registering this view makes the toggle's status changes flow back into setStatus.
        baseToggle.setStateListener(this);
    }

    // 0 = normal, 1 = checked, 2 = disabled
    public void advanceStatus(boolean skipDisabled) {
        // The status is not changed here; it updates only if the toggle calls back onStateChanged.
        if (this.switchController != null) {
            switch (this.status) {
                case 0:
                    this.switchController.changeStatus(1);
                    return;
                case 1:
                    // skipDisabled sends checked straight back to normal instead of on to
                    // disabled.
                    if (skipDisabled) {
                        this.switchController.changeStatus(0);
                        return;
                    } else {
                        this.switchController.changeStatus(2);
                        return;
                    }
                case 2:
                    this.switchController.changeStatus(0);
                    return;
                default:
                    return;
            }
        }
    }

    public void onPageShown() {
        if (this.switchController != null) {
            this.switchController.onPageShown();
        }
    }

    public void onPageHidden() {
        if (this.switchController != null) {
            this.switchController.onPageHidden();
        }
    }

    public void setStatus(int status) {
        this.status = status;
        updateDrawable();
    }

    private void updateDrawable() {
        // An unknown status leaves the current image unchanged.
        switch (this.status) {
            case 0:
                setImageDrawable(this.normalDrawable);
                return;
            case 1:
                setImageDrawable(this.checkedDrawable);
                return;
            case 2:
                setImageDrawable(this.disabledDrawable);
                return;
            default:
                return;
        }
    }
}
