/*
 * Draws page dots and a lock icon whose look is set by one rate value. As the rate rises from 0,
 * the dots close in toward the centre and fade out. The icon and its ring then grow and fade in up
 * to rate 2, and past 2 they keep growing while fading out. A drag sets the rate directly up to 2
 * through setRateIndexCapped, and the forward and backward animation classes sweep it to 2.5 or
 * back to 0 via setRateIndex. Two or three dots are drawn, with the one at indicatorIndex
 * brighter; any other page count draws no dots.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.util.BitmapCache;
import com.dalbenix.screen.lock.core.util.DrawUtils;

public class IndicatorView extends View {
    private int pageCount = 3;
    private Paint paint = new Paint();
    private int dotRadius = DrawUtils.designToPx(6);
    /**
     * Centre-to-centre distance: a 30-unit gap plus one dot diameter.
     */
    private int dotSpacing = DrawUtils.designToPx(30) + dotRadius * 2;
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Never below 0. At 0 the dots are fully spread, at 1 they meet in the centre and the icon
     * starts to appear, and 2.5 is where the forward animation stops.
     */
    private float rateIndex = 0;
    private int indicatorIndex = 1;

    private Bitmap iconBitmap, ringBitmap;
    /**
     * Equal to the icon size; the dots and the icon base sit this far above the bottom edge.
     */
    private int iconOffset;

    public IndicatorView(Context context, AttributeSet attr) {
        super(context, attr);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        int iconSize = DrawUtils.designToPx(60);
        iconBitmap = loadScaledBitmap(MainResources.DrawableIds.default_theme_cn_indicator_locker, iconSize);
        ringBitmap = loadScaledBitmap(MainResources.DrawableIds.default_theme_cn_indicator_locker_ring, iconSize);
        iconOffset = iconSize;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        postInvalidate();
    }

    /**
     * Returns a width-by-width bitmap, or null when decoding fails or scaling throws
     * OutOfMemoryError; in the error case the source is still recycled.
     */
    private Bitmap loadScaledBitmap(int drawableRes, int width) {
        // the source is recycled unless scaling returned the source itself
        Bitmap source = BitmapCache.getInstance(getContext()).decodeResource(getResources(), drawableRes);
        Bitmap scaled = null;
        if (source != null) {
            try {
                scaled = Bitmap.createScaledBitmap(source, width, width, true);
                // Bitmap.createScaledBitmap may return the source itself when the size already
                // matches.
                if (scaled.equals(source)) {
                    source = null;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        if (source != null && source != scaled && !source.isRecycled()) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotOffsetX;
        float dotAlpha;
        if (rateIndex < 1) {
            // Dots ease toward the centre over rates 0 to 1. For example, at rate 0.5 this
            // interpolator returns 0.5, so the outer dots sit half a spacing from centre.
            dotOffsetX = dotSpacing * accelerateDecelerateInterpolator.getInterpolation(1 - rateIndex);
        } else {
            dotOffsetX = 0;
        }
        if (rateIndex < 1.25f) {
            // Dot alpha falls linearly from 1 at rate 0 to 0 at rate 1.25, e.g. (1.25 - 0.625) /
            // 1.25 = 0.5 at rate 0.625.
            dotAlpha = (1.25f - rateIndex) / 1.25f;
        } else {
            dotAlpha = 0;
        }
        // Icon scale is 0 until rate 1, eases to 1 at rate 2, then grows linearly to 1.5 at rate 3
        // and stays there. For example, it is 1.25 at rate 2.5, where the forward animation ends.
        float iconScale;
        if (rateIndex < 1) {
            iconScale = 0;
        } else if (rateIndex < 2) {
            iconScale = decelerateInterpolator.getInterpolation(rateIndex - 1);
        } else if (rateIndex < 3) {
            iconScale = (rateIndex - 2) / 2 + 1;
        } else {
            iconScale = 1.5f;
        }
        // Icon alpha eases to 1 at rate 2, then falls linearly to 0 at rate 3, so it is 0.5 at
        // rate 2.5.
        float iconAlpha;
        if (rateIndex < 1) {
            iconAlpha = 0;
        } else if (rateIndex < 2) {
            iconAlpha = decelerateInterpolator.getInterpolation(rateIndex - 1);
        } else if (rateIndex < 3) {
            iconAlpha = 3 - rateIndex;
        } else {
            iconAlpha = 0;
        }
        if (pageCount == 3) {
            // Each dot is drawn at alpha 255 when highlighted or 100 otherwise, scaled by
            // dotAlpha, with the outer dots dotOffsetX either side of centre.
            paint.setAlpha((int) ((indicatorIndex == 0 ? 255 : 100) * dotAlpha));
            canvas.drawCircle(getWidth() / 2 - dotOffsetX, getHeight() - iconOffset, dotRadius, paint);

            paint.setAlpha((int) ((indicatorIndex == 1 ? 255 : 100) * dotAlpha));
            canvas.drawCircle(getWidth() / 2, getHeight() - iconOffset, dotRadius, paint);

            paint.setAlpha((int) ((indicatorIndex == 2 ? 255 : 100) * dotAlpha));
            canvas.drawCircle(getWidth() / 2 + dotOffsetX, getHeight() - iconOffset, dotRadius, paint);
        } else if (pageCount == 2) {
            paint.setAlpha((int) ((indicatorIndex == 0 ? 255 : 100) * dotAlpha));
            // Two dots sit half the offset either side of centre, so they also meet in the centre
            // at rate 1.
            canvas.drawCircle(getWidth() / 2 - dotOffsetX / 2, getHeight() - iconOffset, dotRadius, paint);

            paint.setAlpha((int) ((indicatorIndex == 1 ? 255 : 100) * dotAlpha));
            canvas.drawCircle(getWidth() / 2 + dotOffsetX / 2, getHeight() - iconOffset, dotRadius, paint);
        }

        if (iconScale >= 0) {
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            // Icon and ring are anchored with their bottom centre dotRadius below the dot line and
            // are scaled about that point.
            canvas.translate(getWidth() / 2, getHeight() - iconOffset + dotRadius);
            canvas.scale(iconScale, iconScale);
            paint.setAlpha((int) (iconAlpha * 255));
            if (iconBitmap != null) {
                drawBitmapIfValid(canvas, iconBitmap, -iconBitmap.getWidth() / 2, -iconBitmap.getHeight(), paint);
            }
            if (ringBitmap != null) {
                // Once the icon reaches full scale, the ring is lifted by a fifteenth of its
                // height.
                drawBitmapIfValid(canvas, ringBitmap, -ringBitmap.getWidth() / 2, -ringBitmap.getHeight() - (iconScale < 1 ? 0 : 1) * ringBitmap.getHeight() / 15, paint);
            }
            canvas.restore();
        }
    }

    private void drawBitmapIfValid(Canvas canvas, Bitmap bitmap, float left, float top, Paint paint) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    /**
     * Drag input is limited to rate 2, where the icon is at full size and full alpha; only the
     * animations go beyond it.
     */
    public void setRateIndexCapped(float rateIndex) {
        if (rateIndex > 2.0f) rateIndex = 2.0f;
        setRateIndex(rateIndex);
    }

    /**
     * Package-private so the animation classes can set rates above 2; negative rates become 0.
     */
    final void setRateIndex(float rateIndex) {
        this.rateIndex = rateIndex < 0 ? 0 : rateIndex;
        invalidate();
    }

    /**
     * true animates from the current rate up to 2.5 and false back down to 0, each over 200 ms.
     * Starting from the current rate avoids a jump when a drag ends part way.
     */
    public void animateRate(boolean lock) {
        if (lock) {
            float startRate = rateIndex;
            Animation animation = new IndicatorForwardAnimation(this, startRate);
            animation.setDuration(200);
            startAnimation(animation);
        } else {
            float startRate = rateIndex;
            Animation animation = new IndicatorBackwardAnimation(this, startRate);
            animation.setDuration(200);
            startAnimation(animation);
        }
    }

    public void setIndicatorIndex(int indicatorIndex) {
        this.indicatorIndex = indicatorIndex;
        invalidate();
    }

    public void setViewAlpha(float alpha) {
        setAlpha(alpha);
    }

    public float getViewAlpha() {
        return getAlpha();
    }

}
