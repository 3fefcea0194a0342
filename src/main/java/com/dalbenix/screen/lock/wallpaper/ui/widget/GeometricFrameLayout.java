/*
 * Lays out children in a frame whose height follows its width. onMeasure keeps the incoming width
 * spec and swaps the height spec for one that applyAspectRatio builds from the width, using the
 * ratio read once in the constructor.
 */
package com.dalbenix.screen.lock.wallpaper.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbenix.screen.lock.R;

public class GeometricFrameLayout extends FrameLayout {


    private float aspectRatio;

    public GeometricFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the ratio attribute the default of 1.0 makes the view square.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.geometric);
        aspectRatio = obtainStyledAttributes.getFloat(R.styleable.geometric_geometric_ratio, 1.0f);
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, applyAspectRatio(widthMeasureSpec));
    }


    // Height spec is derived from the width spec scaled by the ratio.
    private int applyAspectRatio(int widthSpec) {
        if (1.0f == this.aspectRatio) {
            return widthSpec;
        }
        // The width's size is scaled and truncated to int, and its mode is kept. An EXACTLY width
        // of 400 with ratio 1.5 gives an EXACTLY height of 600, and ratio 0.75 gives 300.
        return View.MeasureSpec.makeMeasureSpec((int) (this.aspectRatio * ((float) View.MeasureSpec.getSize(widthSpec))), View.MeasureSpec.getMode(widthSpec));
    }
}
