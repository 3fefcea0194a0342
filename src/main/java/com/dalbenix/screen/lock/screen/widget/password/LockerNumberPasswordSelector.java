/*
 * Shows how many PIN digits have been entered as a row of four indicator images, each shown as
 * normal, filled or error.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

public class LockerNumberPasswordSelector extends RelativeLayout {
    private List indicators;

    public LockerNumberPasswordSelector(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    protected void onFinishInflate() {
	super.onFinishInflate();
	LayoutInflater.from(getContext()).inflate(R.layout.widget_locker_number_pwd_selector, this, true);
	indicators = new ArrayList();
	indicators.add((ImageView) findViewById(R.id.number_pwd_1));
	indicators.add((ImageView) findViewById(R.id.number_pwd_2));
	indicators.add((ImageView) findViewById(R.id.number_pwd_3));
	indicators.add((ImageView) findViewById(R.id.number_pwd_4));
	setFilledCount(0);
    }

    /**
     * Fills the first filledCount slots and clears the rest: 2 fills slots 0 and 1, 0 or less
     * clears all, and 4 or more fills all.
     */
    public void setFilledCount(int filledCount) {
	for (int index = 0; index < indicators.size(); index++) {
	    ImageView imageView = (ImageView) indicators.get(index);
	    if (index < filledCount) {
		imageView.setImageResource(R.drawable.screen_locker_number_pwd_selector_checked);
	    } else {
		imageView.setImageResource(R.drawable.screen_locker_number_pwd_selector_normal);
	    }
	}
    }

    /**
     * Every slot shows the error image until the next setFilledCount call redraws them.
     */
    public void showError() {
	for (int i = 0; i < indicators.size(); i++) {
	    ((ImageView) indicators.get(i)).setImageResource(R.drawable.screen_locker_number_pwd_selector_error);
	}
    }
}
