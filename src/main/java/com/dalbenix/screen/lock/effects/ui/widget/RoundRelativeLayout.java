/*
 * Clips a RelativeLayout and its children to a rounded rectangle. On each size change it paints a
 * white rounded-rectangle mask bitmap of the view's size. draw renders the view into an offscreen
 * layer and applies the mask with DST_IN, which keeps only the pixels under the mask. When no mask
 * exists, drawing is left unclipped.
 */
package com.dalbenix.screen.lock.effects.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

public class RoundRelativeLayout extends RelativeLayout {
    private int cornerRadius;
    private Paint maskPaint;
    /**
     * Mask at the current size, rebuilt by updateMask; null until the first size change or when
     * bitmap creation fails.
     */
    private Bitmap roundBitmap;

    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint layerPaint = new Paint();

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        // The default is 3 pixels.
        cornerRadius = array.getDimensionPixelSize(R.styleable.RoundRelativeLayout_cornerSize, 3);
        array.recycle();
        // ViewGroups skip their own drawing by default, and this clears that flag.
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);
    }

    private void updateMask() {
        if (roundBitmap != null && !roundBitmap.isRecycled()) {
            roundBitmap.recycle();
            roundBitmap = null;
        }
        // createBitmap throws for a zero width or height and can fail for lack of memory; the
        // catch leaves roundBitmap null, so draw falls back to unclipped drawing.
        try {
            roundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Throwable t) {
        }
        if (roundBitmap != null) {
            Canvas canvas = new Canvas(roundBitmap);
            RectF bounds = new RectF(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMask();
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundBitmap != null) {
            int layerSaveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // The mode is set only for this draw and cleared afterwards, so updateMask paints the
            // mask with normal blending.
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(roundBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layerSaveCount);
        } else {
            super.draw(canvas);
        }
    }
}
