/*
 * Draws the normal ImageView content and then, when it is enabled, a dot drawable in one of four
 * corners, moved inward by the configured x and y offsets in pixels. Gravity, offsets, the
 * drawable and the initial visibility come from styled attributes, with imageViewWithRedDot as the
 * default style attribute. Changing visibility later triggers a redraw.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;

public class ImageViewWithRedDot extends ImageView {

    // dot gravity: 1 = left|top, 2 = left|bottom, 4 = right|top, 8 = right|bottom
    private int dotGravity = 1;
    private Drawable dotDrawable;
    private int dotOffsetX;
    private int dotOffsetY;
    private boolean dotVisible = true;

    public ImageViewWithRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ImageViewWithRedDot, R.attr.imageViewWithRedDot, 0);
        if (a != null) {
            // The constructor accepts any integer here, but onDraw throws for any value other than
            // 1, 2, 4 or 8.
            dotGravity = a.getInteger(R.styleable.ImageViewWithRedDot_dotGravity, 1);
            dotOffsetX = a.getDimensionPixelSize(R.styleable.ImageViewWithRedDot_dotOffsetX, 0);
            dotOffsetY = a.getDimensionPixelSize(R.styleable.ImageViewWithRedDot_dotOffsetY, 0);
            dotDrawable = a.getDrawable(R.styleable.ImageViewWithRedDot_dotDrawable);
            // The dot is drawn at its intrinsic size, which the corner math below uses as the dot
            // size (a loaded drawable has empty bounds).
            if (dotDrawable != null) {
                dotDrawable.setBounds(0, 0, dotDrawable.getIntrinsicWidth(), dotDrawable.getIntrinsicHeight());
            }
            dotVisible = a.getBoolean(R.styleable.ImageViewWithRedDot_dotVisible, true);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a dot drawable nothing extra is drawn, whatever dotVisible says.
        if (dotDrawable != null && dotVisible) {
            int left = 0, top = 0;
            switch (dotGravity) {
                case 1:
                    left = dotOffsetX;
                    top = dotOffsetY;
                    break;
                case 2:
                    left = dotOffsetX;
                    // Example: with height 48, offsetY 4 and a dot height of 10, top is 48 - 4 -
                    // 10 = 34, so the dot's bottom edge sits 4 px above the view's bottom.
                    top = getHeight() - dotOffsetY - dotDrawable.getBounds().height();
                    break;
                case 4:
                    // Subtracting the dot width places the dot's right edge offsetX pixels in from
                    // the view's right edge.
                    left = getWidth() - dotOffsetX - dotDrawable.getBounds().width();
                    top = dotOffsetY;
                    break;
                case 8:
                    left = getWidth() - dotOffsetX - dotDrawable.getBounds().width();
                    top = getHeight() - dotOffsetY - dotDrawable.getBounds().height();
                    break;
                default:
                    throw new IllegalStateException("Illegal mDotGravity: " + dotGravity);
            }

            // The dot's bounds start at 0,0, so translating the canvas positions it. Restoring the
            // saved count undoes the translate before any later drawing.
            final int saveCount = canvas.save();
            canvas.translate(left, top);
            dotDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public boolean isDotVisible() {
        return dotVisible;
    }

    public void setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
        // Calling invalidate reruns onDraw so the change shows on screen.
        invalidate();
    }
}
