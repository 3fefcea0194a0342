/*
 * Shows one dot of the pattern grid as an image that switches among three drawables by state, with
 * a brief pop when the dot becomes checked.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class LockerGraphicPasswordCell extends ImageView {
    public enum ViewStatus {
	NORMAL, CHECKED, ERROR
    }

    private ViewStatus viewStatus;
    private Drawable checkedDrawable;
    private Drawable errorDrawable;
    private Drawable normalDrawable;
    private Animation checkAnimation;

    public LockerGraphicPasswordCell(Context context, AttributeSet attrs) {
	super(context, attrs);
	// Grows to 1.5 times its size about its centre over 200 ms; fillAfter is not set, so the dot
	// is back at normal size when the animation ends.
	checkAnimation = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
	checkAnimation.setDuration(200L);
    }

    public void setDrawables(Drawable normal, Drawable checked, Drawable error) {
	normalDrawable = normal;
	errorDrawable = error;
	checkedDrawable = checked;
	// viewStatus starts null, so this first NORMAL always takes effect and shows the normal
	// drawable.
	setViewStatus(ViewStatus.NORMAL);
    }

    public void setViewStatus(ViewStatus viewStatus) {
	// Repeating the current state does nothing, so the pop plays only on a change into CHECKED.
	if (viewStatus != this.viewStatus) {
	    this.viewStatus = viewStatus;
	    if (viewStatus == ViewStatus.NORMAL) {
		setImageDrawable(normalDrawable);
	    } else if (viewStatus == ViewStatus.CHECKED) {
		setImageDrawable(checkedDrawable);
		startAnimation(checkAnimation);
	    } else if (viewStatus == ViewStatus.ERROR) {
		setImageDrawable(errorDrawable);
	    }
	}
    }

    public boolean isChecked() {
	return viewStatus == ViewStatus.CHECKED;
    }
}
