/*
 * Hosts the pattern widget and the PIN keypad; switchMode shows at most one of them and inflates
 * each from its ViewStub only the first time its mode is requested. switchMode also resets the
 * chosen widget and plays its entry animation, and showErrorFeedback sends an error to whichever
 * widget is visible. The PasswordValidator is stored here so it reaches a widget whether it is set
 * before or after that widget is inflated.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.widget.password.validation.PasswordValidator;

/**
 * 图形密码和数字密码面板。
 */
public class LockerPasswordPanel extends RelativeLayout {
    private ViewStub graphicStub;
    private ViewStub numberStub;
    LockerNumberPassword numberPassword;
    LockerGraphicPassword graphicPassword;
    private PasswordValidator lockerChangeListener;

    public LockerPasswordPanel(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    protected void onFinishInflate() {
	super.onFinishInflate();
	graphicStub = (ViewStub) findViewById(R.id.widget_lock_graphic_view_stub);
	numberStub = (ViewStub) findViewById(R.id.widget_locker_pwd_number_view_stub);
    }

    public void showErrorFeedback() {
	// The keypad is checked first; the pattern widget's showError changes nothing while it has
	// selected cells.
	if (numberPassword != null && numberPassword.getVisibility() == View.VISIBLE) {
	    numberPassword.playErrorShake();
	    return;
	}
	if (graphicPassword != null && graphicPassword.getVisibility() == View.VISIBLE) {
	    graphicPassword.showError();
	}
    }

    public void switchMode(int mode) {
	switch (mode) {
	// Mode 0 hides both widgets without inflating either; values other than 0, 1 and 2 are
	// ignored.
	case 0:
	    if (graphicPassword != null) {
		graphicPassword.setVisibility(GONE);
	    }
	    if (numberPassword != null) {
		numberPassword.setVisibility(GONE);
	    }
	    break;
	case 1:
	    // A ViewStub can be inflated only once, so the inflated widget is kept and reused; the
	    // layout listener and the stored validator are attached at that point.
	    if (numberPassword == null) {
		numberPassword = (LockerNumberPassword) numberStub.inflate();
		numberPassword.getViewTreeObserver().addOnGlobalLayoutListener(new NumberPasswordSquareLayoutListener(this));
		if (lockerChangeListener != null) {
		    numberPassword.setLockerChangeListener(lockerChangeListener);
		}
	    }
	    numberPassword.setVisibility(View.VISIBLE);
	    // Shuffling runs before reset, and reset also creates the digit buffer that onNumberClick
	    // needs.
	    numberPassword.shuffleNumbers();
	    numberPassword.reset();
	    if (graphicPassword != null) {
		graphicPassword.setVisibility(GONE);
	    }
	    // The fade is applied to the whole panel, not just the keypad.
	    startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
	    numberPassword.playEntryAnimation();
	    break;
	case 2:
	    if (graphicPassword == null) {
		graphicPassword = (LockerGraphicPassword) graphicStub.inflate();
		graphicPassword.getViewTreeObserver().addOnGlobalLayoutListener(new GraphicPasswordSquareLayoutListener(this));
		if (lockerChangeListener != null) {
		    graphicPassword.setOnLockerChangeListener(lockerChangeListener);
		}
	    }
	    graphicPassword.setVisibility(View.VISIBLE);
	    // There is no shuffle step here; reset clears the trace and creates the pattern buffer.
	    graphicPassword.reset();
	    startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
	    graphicPassword.playEntryAnimation();
	    if (numberPassword != null) {
		numberPassword.setVisibility(GONE);
	    }
	    break;
	}
    }

    public void setOnLockerChangeListener(PasswordValidator eventListener) {
	lockerChangeListener = eventListener;
	if (numberPassword != null) {
	    numberPassword.setLockerChangeListener(eventListener);
	}
	if (graphicPassword != null) {
	    graphicPassword.setOnLockerChangeListener(eventListener);
	}
    }
}
