/*
 * Presents one keypad key as a foreground image over a clickable background image and reports its
 * current value to an OnNumberClickListener on each tap. NumberBean lets the value and image be
 * swapped, which is how the keypad remaps keys, while the bean made in the constructor stays as
 * the key's original.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

/**
 * 数字密码九宫格中的每个单元格
 */
public class LockerNumberPasswordCell extends RelativeLayout implements View.OnClickListener {

    public interface OnNumberClickListener {
	public void onNumberClick(int value);
    }

    /**
     * Pairs a key's value with its foreground image so the two move together when keys are
     * remapped.
     */
    class NumberBean {
	public NumberBean(int value, Drawable image) {
	    this.value = value;
	    this.image = image;
	}

	int value;
	Drawable image;
    }

    public int value;
    private Drawable backgroundDrawable, foregroundDrawable;
    private ImageView backgroundView, foregroundView;
    private OnNumberClickListener clickListener;
    private NumberBean numberBean;

    public LockerNumberPasswordCell(Context context, AttributeSet attrs) {
	super(context, attrs);
	TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.number);
	if (typedArray != null) {
	    backgroundDrawable = typedArray.getDrawable(1);
	    foregroundDrawable = typedArray.getDrawable(0);
	    // Styleable indices: 0 foreground, 1 background, 3 value.
	    value = typedArray.getInt(3, 0);
	    numberBean = new NumberBean(value, foregroundDrawable);
	    typedArray.recycle();
	}
    }

    protected void onFinishInflate() {
	super.onFinishInflate();

	LayoutInflater.from(getContext()).inflate(R.layout.widget_locker_pwd_number_cell, this, true);
	// 设置前景view
	foregroundView = (ImageView) findViewById(R.id.locker_pwd_number_fg);
	foregroundView.setImageDrawable(foregroundDrawable);
	// 设置背景view
	backgroundView = (ImageView) findViewById(R.id.locker_pwd_number_bg);
	// Taps are taken on the background image, not on this layout, which is why setEnabled also
	// changes that view's clickability.
	backgroundView.setOnClickListener(this);
	backgroundView.setImageDrawable(backgroundDrawable);

    }

    public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	// backgroundView only exists after onFinishInflate, so this must not be called before then.
	backgroundView.setClickable(enabled);
    }

    public LockerNumberPasswordCell setOnNumberClickListener(OnNumberClickListener numberPasswordClickListener) {
	clickListener = numberPasswordClickListener;
	return this;
    }

    public void onClick(View view) {
	if (clickListener != null) {
	    // Reports the current value, which after a remap comes from another key's bean rather than
	    // this key's layout attribute.
	    clickListener.onNumberClick(value);
	}
    }

    public int getValue() {
	return value;
    }

    public void resetBackground() {
	backgroundView.setImageDrawable(backgroundDrawable);
    }

    public NumberBean getNumberBean() {
	return numberBean;
    }

    public void setNumberBean(NumberBean bean) {
	foregroundView.setImageDrawable(bean.image);
	// Only the shown image and value change; numberBean keeps the original, so getNumberBean still
	// returns it.
	value = bean.value;
    }

}
