/*
 * A PIN keypad: twelve key views report taps through onNumberClick, and the entered digits are
 * kept in a buffer mirrored by a four-slot LockerNumberPasswordSelector. Once four digits are in,
 * the string goes to a PasswordValidator, and a failed check vibrates and shakes the indicator
 * row. shuffleNumbers can remap the digit keys. reset must run before the first tap because it
 * creates the buffer.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.core.util.ShuffleUtil;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;
import com.dalbenix.screen.lock.settings.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerNumberPassword extends LinearLayout implements LockerNumberPasswordCell.OnNumberClickListener {
    /** 密码框各个数字 */
    private List cells;
    private StringBuffer pattern;
    private boolean enabled;
    private PasswordValidator lockerChangeListener;
    private LockerNumberPasswordSelector selector;

    public LockerNumberPassword(Context context, AttributeSet attr) {
	super(context, attr);
	enabled = true;
    }

    protected void onFinishInflate() {
	super.onFinishInflate();

	selector = (LockerNumberPasswordSelector) findViewById(R.id.lock_number_password_selector);

	cells = new ArrayList();
	// List order matters: indices 0 to 9 are the digit keys that shuffleNumbers remaps, and the
	// last two come from the back and edit_delete views. setOnNumberClickListener returns the
	// cell, so a cell is registered and added in one step.
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number1)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number2)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number3)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number4)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number5)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number6)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number7)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number8)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number9)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.number0)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.back)).setOnNumberClickListener(this));
	cells.add(((LockerNumberPasswordCell) findViewById(R.id.edit_delete)).setOnNumberClickListener(this));

    }

    /** 将密码框的数字打乱 */
    public void shuffleNumbers() {
	// With notraceKeyboard set, digit key i takes the value and image of key shuffle[i].
	// getNumberBean returns the bean built in the constructor, which setNumberBean never replaces,
	// so each shuffle draws from the original keys and not from the previous shuffle.
	if (AppSettings.notraceKeyboard) {
	    int[] shuffle = ShuffleUtil.shuffle();
	    for (int i = 0; i < shuffle.length; i++) {
		((LockerNumberPasswordCell) cells.get(i)).setNumberBean(((LockerNumberPasswordCell) cells.get(shuffle[i])).getNumberBean());
	    }
	} else {
	    // Otherwise each of the ten digit keys gets its own original bean back, which undoes any
	    // earlier shuffle.
	    for (int i = 0; i < 10; i++) {
		((LockerNumberPasswordCell) cells.get(i)).setNumberBean(((LockerNumberPasswordCell) cells.get(i)).getNumberBean());
	    }
	}
    }

    /** 设置可用、禁用 */
    public void setEnable(boolean enable) {
	// Only a change of state has any effect; keys whose value is 10 or 11 are left as they are.
	if (this.enabled != enable) {
	    enabled = enable;
	    if (cells != null) {
		Iterator iterator = cells.iterator();
		do {
		    if (!iterator.hasNext())
			break;
		    LockerNumberPasswordCell numberPasswordCell = (LockerNumberPasswordCell) iterator.next();
		    if (numberPasswordCell.getValue() != 10 && numberPasswordCell.getValue() != 11) {
			numberPasswordCell.setEnabled(enable);
		    }
		} while (true);
	    }
	}
    }

    public void reset() {
	// Clears the digits and indicators; the loop restores each key's background and, in its update
	// clause, enables every key, including values 10 and 11.
	pattern = new StringBuffer();
	selector.setFilledCount(0);
	LockerNumberPasswordCell numberPasswordCell;
	for (Iterator iterator = cells.iterator(); iterator.hasNext(); numberPasswordCell.setEnabled(true)) {
	    numberPasswordCell = (LockerNumberPasswordCell) iterator.next();
	    numberPasswordCell.resetBackground();
	}
	postInvalidate();
    }

    @Override
    public void onNumberClick(int value) {
	switch (value) {
	// Value 10, the back key, types nothing.
	case 10:
	    break;
	case 11:
	    // Delete removes the last digit and updates the indicators; on an empty buffer it does
	    // nothing.
	    if (pattern.length() > 0) {
		pattern.deleteCharAt(pattern.length() - 1);
		selector.setFilledCount(pattern.length());
	    }
	    break;
	default:
	    // Example: after taps 1, 2, 3, 4 the buffer holds "1234", all four indicators fill, and
	    // the string is checked with 1, the mode number the panel uses for this keypad. Without a
	    // validator the check is skipped.
	    if (pattern.length() <= 4) {
		pattern.append(value);
		selector.setFilledCount(pattern.length());
		if (pattern.length() == 4 && lockerChangeListener != null && !lockerChangeListener.validate(1, pattern.toString())) {
		    LockSettings.vibrate(getContext());
		    playErrorShake();
		}
	    }
	    break;
	}
    }

    public void setLockerChangeListener(PasswordValidator eventListener) {
	lockerChangeListener = eventListener;
    }

    public void playEntryAnimation() {
	for (int index = 0; index < cells.size(); index++) {
	    View view = (View) cells.get(index);
	    if (view.getVisibility() == View.VISIBLE) {
		Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1.5F);
		scaleAnimation.setDuration(200);
		// Keys scale in 50 ms apart by list index; hidden keys still use up an index, so the
		// twelfth key starts at 550 ms.
		scaleAnimation.setStartOffset(50 * index);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(scaleAnimation);
	    }
	}
    }

    /**
     * Turns all indicators to the error image, then shakes the indicator row in four chained 80 ms
     * steps, moving 0 to -14 to 10 to -14 to 0 pixels, about 320 ms in all;
     * NumberPasswordAnimListener is attached to the whole set.
     */
    public void playErrorShake() {
	selector.showError();
	ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(selector, "translationX", new float[] { 0, -14 });
	objectAnimator.setDuration(80);
	ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(selector, "translationX", new float[] { -14, 10 });
	objectAnimator2.setDuration(80);
	ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(selector, "translationX", new float[] { 10, -14 });
	objectAnimator3.setDuration(80);
	ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(selector, "translationX", new float[] { -14, 0 });
	objectAnimator4.setDuration(80);
	AnimatorSet animationSet = new AnimatorSet();
	animationSet.play(objectAnimator2).after(objectAnimator);

	animationSet.play(objectAnimator3).after(objectAnimator2);
	animationSet.play(objectAnimator4).after(objectAnimator3);
	animationSet.addListener(new NumberPasswordAnimListener(this));
	animationSet.start();
    }

}
