/*
 * RelativeLayout that clips everything it draws to a rounded rectangle. On each size change it
 * renders an opaque rounded-rect mask bitmap the size of the view. draw() renders the normal
 * content into an offscreen layer and composites the mask over it with DST_IN, which keeps content
 * only where the mask is opaque. If the mask could not be built, the view draws without rounding.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

public class RoundRelativeLayout extends RelativeLayout {
	private Bitmap maskBitmap;
	private Paint maskPaint;
	private int cornerRadius;

	public RoundRelativeLayout(Context context) {
		this(context, null);
	}

	public RoundRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
		// The value is in pixels. Example: the default 8 dp at density 3 gives a radius of 24.
		cornerRadius = array.getDimensionPixelSize(R.styleable.RoundRelativeLayout_radius, (int) (8 * context.getResources().getDisplayMetrics().density));
		array.recycle();
	}

	private void initPaint() {
		// Clears the skip-draw flag so the overridden draw() runs even when the layout has no
		// background.
		setWillNotDraw(false);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setFilterBitmap(true);
		maskPaint.setColor(0xFFFFFFFF);

	}

	private void buildMask() {
		// The old mask is recycled before a new one is made, so a resize does not keep two bitmaps
		// alive.
		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
		try {
			// createBitmap throws for a zero width or height and can fail when memory runs out. In
			// either case maskBitmap stays null and draw falls back to unclipped drawing.
			maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		} catch (Throwable ignored) {
		}
		if (maskBitmap != null) {
			Canvas canvas = new Canvas(maskBitmap);
			canvas.drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
					cornerRadius, cornerRadius, maskPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildMask();
	}

	@Override
	public void draw(Canvas canvas) {
		if (maskBitmap != null) {
			int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			super.draw(canvas);
			// The xfermode is cleared afterwards because buildMask draws the next mask with this
			// same paint, and that must be a normal draw.
			maskPaint.setXfermode(xfermode);
			canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
			maskPaint.setXfermode(null);
			canvas.restoreToCount(layer);
		} else {
			super.draw(canvas);
		}
	}

	private final Paint layerPaint = new Paint();
	private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

}
