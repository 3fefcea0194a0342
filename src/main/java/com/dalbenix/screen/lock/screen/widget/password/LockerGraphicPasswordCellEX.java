/*
 * Wraps a LockerGraphicPasswordCell together with grid data read from layout attributes: a number,
 * and the column and row derived from it. Its hit rect is given in the coordinates of the row
 * layout's parent. The rect is built from nested offsets on first request and cached after that.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

/**
 * 九宫格手势密码中的每个小图。
 */
public class LockerGraphicPasswordCellEX extends RelativeLayout {
    public Rect hitRect;
    private View parentView;
    public int number;
    public int column;
    public int row;
    private Drawable checkedDrawable;
    private Drawable errorDrawable;
    private Drawable normalDrawable;
    private LockerGraphicPasswordCell cell;

    public LockerGraphicPasswordCellEX(Context context, AttributeSet attr) {
	super(context, attr);
	TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.graphic);
	if (typedArray != null) {
	    // Styleable indices: 0 normal, 1 checked, 2 error, 3 number.
	    normalDrawable = typedArray.getDrawable(0);
	    errorDrawable = typedArray.getDrawable(2);
	    checkedDrawable = typedArray.getDrawable(1);
	    number = typedArray.getInt(3, 0);
	    // Numbers 1 to 9 fill the grid row by row, so number 6 gives column 5 % 3 = 2 and row 5 /
	    // 3 = 1. A missing number gives 0, and so column -1 (Java keeps the sign of the remainder)
	    // and row 0.
	    column = (number - 1) % 3;
	    row = (number - 1) / 3;
	    typedArray.recycle();
	}
    }

    protected void onFinishInflate() {
	super.onFinishInflate();
	LayoutInflater.from(getContext()).inflate(R.layout.widget_locker_pwd_graphic_cell, this, true);
	cell = (LockerGraphicPasswordCell) findViewById(R.id.locker_pwd_graphic_cell);
	// The drawables are handed over only after the child view is inflated; setViewStatus and
	// isChecked need this to have run first.
	cell.setDrawables(normalDrawable, checkedDrawable, errorDrawable);
    }

    public void setParent(View parentView) {
	this.parentView = parentView;
    }

    /** 获取相对于布局整体的rect */
    public void getHitRect(Rect rect) {
	// The inner cell's rect is shifted first by this view's position in its row and then by the
	// row's position, giving coordinates in the row's parent; setParent must have been called. The
	// stored rect is reused and never rebuilt, so later layout changes are not reflected.
	if (hitRect == null) {
	    cell.getHitRect(rect);
	    Rect rect2 = new Rect();
	    super.getHitRect(rect2);
	    rect.offset(rect2.left, rect2.top);
	    parentView.getHitRect(rect2);
	    rect.offset(rect2.left, rect2.top);
	    hitRect = new Rect(rect);
	} else {
	    rect.set(hitRect);
	}
    }

    public void setViewStatus(LockerGraphicPasswordCell.ViewStatus viewStatus) {
	cell.setViewStatus(viewStatus);
    }

    public boolean matchesCell(int column, int row) {
	return this.column == column && this.row == row;
    }

    public boolean isChecked() {
	return cell.isChecked();
    }

}
