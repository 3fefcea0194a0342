/*
 * Draws a circular memory gauge with three layers: a translucent filled disc, a faint full ring,
 * and a coloured arc whose sweep follows the owner CleanView's memoryProgress bar. updateProgress
 * converts that bar into degrees and invalidates the view. onSizeChanged sizes the arc rectangle,
 * and onDraw paints the layers before the ImageView's own image.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.dalbenix.screen.lock.core.util.DrawUtils;

/**
 * Progress indicator ring view.
 */
class ProgressRingView extends ImageView {

    private RectF boundsRect = new RectF();
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private float progress;
    final CleanView owner;

    public ProgressRingView(CleanView owner, Context context) {
        super(context);
        this.owner = owner;
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DrawUtils.dpToPx(3.0F));
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAntiAlias(true);

        int outerSize = DrawUtils.dpToPx(78.0F);
        int innerSize = DrawUtils.dpToPx(62.0F);
        // Centres a 62 dp square inside a 78 dp one, leaving 8 dp on each side.
        boundsRect.set(0, 0, innerSize, innerSize);
        boundsRect.offsetTo(outerSize / 2 - boundsRect.width() / 2, outerSize / 2 - boundsRect.width() / 2);
    }

    private RectF arcRect;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke width keeps the stroked ring inside the view's bounds.
        arcRect = new RectF(strokePaint.getStrokeWidth() / 2,
                            strokePaint.getStrokeWidth() / 2,
                            w - strokePaint.getStrokeWidth() / 2,
                            h - strokePaint.getStrokeWidth() / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokePaint.setColor(0x4DFFFFFF);
        // The stroke paint doubles as the disc's fill, so its style must be set back to STROKE
        // before the arcs are drawn.
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 0.36f, strokePaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcRect, 0f, 360, false, strokePaint);
        strokePaint.setColor(colorForProgress(progress));
        // Starting at -90 degrees makes the sweep begin at the top and run clockwise.
        canvas.drawArc(arcRect, -90f, progress, false, strokePaint);
        super.onDraw(canvas);
    }

    // Green to yellow over the first half of the sweep, then yellow to red.
    public int colorForProgress(float progress) {
        int color;
        if ((int) progress >= 180) {
            int alpha = (int) ((360 - progress) / 180 * 255);
            int green = 0xffff0000;
            int blue = 0xffff0000;

            color = alpha << 8 | green | blue;
        } else {
            int alpha = 0xff000000;
            // For example, progress 90 gives red 127, so the colour is 0xff7fff00. The final mask
            // with 0xbbffffff caps its alpha, giving 0xbb7fff00.
            int red = (int) (progress / 180 * 255) << 16;
            int blue = 0xff00ff00;
            color = alpha | red | blue;
        }
        return color & 0xbbffffff;
    }

    public void updateProgress() {
        // For example, progress 50 of max 100 gives 180 degrees.
        progress = owner.memoryProgress.getProgress() * 360.0F / owner.memoryProgress.getMax();
        invalidate();
    }
}
