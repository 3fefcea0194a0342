/*
 * Loading animation drawn by a background thread on a transparent SurfaceView: surfaceCreated
 * starts run(), which clears and redraws each frame through draw() until the surface goes or the
 * last phase clears running. draw() is a time-driven state machine over phase, and each step is
 * timed from startTime: a black fade-in, a spinning ring repeated until stop() or 30 seconds, a
 * shrinking white disk and a growing transparent hole. The listener hears onFadeInEnd once the
 * background is opaque and onAnimEnd, through AnimEndTask, when drawing ends.
 */
package com.dalbenix.screen.lock.ui.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalbenix.screen.lock.core.util.DrawUtils;

public class CircleLoadingView extends SurfaceView
    implements SurfaceHolder.Callback, Runnable {
  private Interpolator linearInterpolator = new LinearInterpolator();
  private Interpolator anticipateInterpolator = new AnticipateInterpolator();
  private Interpolator decelerateInterpolator = new DecelerateInterpolator();
  private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
  private SurfaceHolder holder;
  private int phase = 1;
  private long startTime;

  private boolean running;
  private Paint paint = new Paint();
  private boolean stopRequested = false;
  private PorterDuffXfermode clearXfermode = null;
  private PorterDuffXfermode srcOutXfermode = null;
  private int radius = 0;
  private int arcRadius = 0;
  private int strokeWidth = 0;
  private boolean showing = true;
  private RectF arcBounds = null;
  /**
   * Set once when phase 1 runs; phase 3 forces the exit 30 seconds after it, even if stop() is
   * never called.
   */
  private long lastSwitchTime;
  PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);//消除锯齿

  public CircleLoadingView(Context context) {
    super(context);
    radius = DrawUtils.halfDpToPx(75.0F);
    strokeWidth = DrawUtils.halfDpToPx(4.0F);
    // The ring radius is inset by one stroke width, so the spinning arc sits inside the outline
    // circle drawn later at radius.
    arcRadius = radius - strokeWidth;
    clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    srcOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    holder = getHolder();
    holder.setFormat(PixelFormat.TRANSPARENT);
    holder.addCallback(this);
    arcBounds = new RectF();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  /**
   * Every phase measures elapsed time from startTime, so setting a phase, even the same one as
   * phase 3 does, restarts its clock.
   */
  private void setPhase(int phase) {
    this.phase = phase;
    startTime = System.currentTimeMillis();
  }

  /**
   * Only sets a flag; phase 3 checks it at the end of each two-second ring cycle, so the current
   * cycle finishes first.
   */
  public void stop() {
    this.stopRequested = true;
  }

  @Override
  public void draw(Canvas canvas) {
    int alpha = 0xff;
    canvas.setDrawFilter(drawFilter);//消除锯齿
    int width = getWidth();
    int height = getHeight();
    switch (phase) {
      case 1:
        lastSwitchTime = System.currentTimeMillis();
        setPhase(2);
        break;
      case 2:
        float t = (System.currentTimeMillis() - startTime) / 500f;
        if (t < 1) {
          alpha = (int) (0xff * linearInterpolator.getInterpolation(t));
        } else {
          paint.setAlpha(0xff);
          if (listener != null) {
            listener.onFadeInEnd();
          }
          setPhase(3);
        }
        // Multiplying by 0xffffff and masking keeps only a top byte that tracks alpha over black:
        // alpha 0 gives fully transparent, 255 gives 0xFE000000.
        canvas.drawColor(alpha * 0xffffff & 0xff000000);
        break;
      case 3:
        canvas.drawColor(Color.BLACK);
        // A ring cycle lasts two seconds; only the first cycle fades the ring in, since showing
        // turns false after it and later cycles pass full alpha while t1 still drives the motion.
        t = (System.currentTimeMillis() - startTime) / 2000f;
        int alpha1 = 0xff;
        float t1 = 1;
        if (t < 1) {
          t1 = linearInterpolator.getInterpolation(t);
          alpha1 = (int) (0xff * t1);
        } else if (stopRequested) {
          showing = true;
          setPhase(4);
        } else {
          showing = false;
          setPhase(3);
        }
        drawRing(canvas, t1, showing ? alpha1 : alpha);
        // Checked every frame after the cycle logic, so it can override a restart and end the
        // spinning 30 seconds after phase 1 regardless of stop().
        if (System.currentTimeMillis() - lastSwitchTime > 30 * 1000) {
          setPhase(4);
        }
        break;
      case 4:
        canvas.drawColor(Color.BLACK);

        t = (System.currentTimeMillis() - startTime) / 2000f;
        float shrinkRadius = strokeWidth * 1.6f;
        // Phase 4 replays only the first second of the ring motion (t below 0.5 of two seconds),
        // then hands over to the filled sweep.
        if (t < .5f) {

          drawRing(canvas, (linearInterpolator.getInterpolation(t)), 0xff);
        } else {
          drawRing(canvas, t, 0xff);
          setPhase(5);
        }
        break;
      case 5:
        canvas.drawColor(Color.BLACK);
        // Over 200 ms a filled wedge grows from 90 degrees, the bottom, since canvas angles turn
        // clockwise from three o'clock; at 100 ms it spans 180 degrees.
        t = (System.currentTimeMillis() - startTime) / 200f;
        float angle = 360;
        if (t < 1) {
          angle = 360 * linearInterpolator.getInterpolation(t);
        } else {
          setPhase(6);
        }
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setXfermode(null);
        canvas.drawCircle(centerX, centerY, radius, paint);
        arcBounds.set(width / 2 - radius, height / 2 - radius, width / 2 + radius,
            height / 2 + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawArc(arcBounds, 90, angle, true,
            paint);
        canvas.rotate(angle, centerX, centerY);
        paint.setXfermode(null);
        break;
      case 6:
        canvas.drawColor(Color.BLACK);

        t = (System.currentTimeMillis() - startTime) / 400f;
        float scale = 0;
        if (t < 1) {
          // Anticipate interpolation dips below zero before rising to 1, so the scale first grows
          // slightly past 1 and then shrinks to 0 over 400 ms.
          scale = 1 - anticipateInterpolator.getInterpolation(t);
        } else {
          setPhase(7);
        }
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setXfermode(null);
        canvas.save();

        canvas.scale(scale, scale, width / 2, height / 2);

        canvas.drawCircle(centerX, centerY, radius, paint);
        arcBounds.set(width / 2 - radius, height / 2 - radius, width / 2 + radius,
            height / 2 + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawArc(arcBounds, 90, 360, true,
            paint);
        canvas.restore();
        break;
      case 7:
        canvas.drawColor(Color.BLACK);
        float t2 = (System.currentTimeMillis() - startTime) / 150f;
        int h2 = height / 2;
        if (t2 < 1) {
          h2 = (int) (h2 * linearInterpolator.getInterpolation(t2));
        } else {
          setPhase(9);
        }
        paint.setColor(Color.WHITE);
        // SRC_OUT keeps the source only where the destination is clear, so over opaque black the
        // filled circle (style still FILL from phase 6) leaves clear pixels, a hole onto what lies
        // beneath.
        paint.setXfermode(srcOutXfermode);
        canvas.drawCircle(width / 2, height / 2, h2, paint);
        paint.setXfermode(null);
        break;
      case 9:
        // Ends the run() loop after this frame, which is only the cleared canvas, and posts
        // AnimEndTask to the UI thread so onAnimEnd runs there.
        running = false;
        post(new AnimEndTask(this));
        break;
    }
  }

  /**
   * 画圆环
   */
  private void drawRing(Canvas canvas, float t, int alpha) {
    // Start and end angles both run from 0 to 720 degrees as t goes from 0 to 1, with the start
    // lagging: at t 0.5 start is about 190 and end 480, a sweep near 290 degrees that closes to
    // zero at both ends.
    float startAngle = (accelerateDecelerateInterpolator.getInterpolation(t * t) * 2 / 3 + t / 3) * 720;
    float endAngle = (decelerateInterpolator.getInterpolation(t) * 2 / 3 + t / 3) * 720;
    int centerX = getWidth() / 2;
    int centerY = getHeight() / 2;
    paint.setAlpha(alpha);
    ringBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius,
        centerY + arcRadius);
    canvas.drawArc(ringBounds, startAngle, endAngle - startAngle, false, paint);
  }

  private RectF ringBounds = new RectF();

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    running = true;
    new Thread(this).start();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    running = false;
  }

  @Override
  public void run() {
    while (running && holder != null) {
      Canvas canvas = holder.lockCanvas(null);
      if (canvas == null) {
        break;
      }
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      draw(canvas);
      holder.unlockCanvasAndPost(canvas);
    }
  }

  public interface LoadingListener {
    public void onFadeInEnd();
    public void onAnimEnd();
  }

  LoadingListener listener;

  public void setOnAnimLoadListener(LoadingListener listener) {
    this.listener = listener;
  }

}
