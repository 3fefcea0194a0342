/*
 * One ValueAnimator running from 0 to 20 drives the whole sequence. onDraw maps the current value
 * to one of four drawing methods and feeds each a local value from 0 to 1. The first three methods
 * then run again with falling values. drawCenter and drawIcons read the target rect and appIcons
 * on every frame, so the rect should be set before startAnimation, and the icons shown are
 * whatever appIcons holds during the run. The drawables get origin-centred bounds once, and each
 * phase translates the canvas to its centre and restores it before returning.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.process.AppProcess;
import com.dalbenix.screen.lock.core.util.DrawUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Cleaning animation. A circle grows from the target rect to the centre and blooms. A fan then
 * spins while icons of the killed apps fly in, and the first phases replay backwards.
 */
public class CleanAnimationView extends View {

    private ValueAnimator animator;
    /**
     * Current animator value in [0, 20], written by CleanUpdateListener; onDraw picks the phase
     * from its integer part.
     */
    float progress;

    /**
     * These are loaded once in initDrawables and reused by every phase, so an alpha set in one
     * phase carries over into later frames. The wind, for example, keeps the alpha drawRotatingFan
     * last gave it when drawIcons draws it. The border keeps whatever drawCenter set when
     * drawBloomFade and drawRotatingFan draw it.
     */
    private Drawable fanDrawable;
    private Drawable windDrawable;
    private Drawable bloomDrawable;
    private Drawable borderDrawable;
    private Drawable shellDrawable;
    /**
     * Circle fill for drawCenter; the erasing stroke paint below is used only by drawShell.
     */
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();

    /**
     * Side of the square drawCenter ends on at the centre; half of it is also how far
     * drawBloomFade has pushed the shell pieces out when its local value reaches 1.
     */
    private int ringSize = DrawUtils.dpToPx(97.0F);
    private int bloomSize = DrawUtils.dpToPx(44.0F);
    private int borderSize = DrawUtils.dpToPx(161.0F);
    /**
     * Shell, fan and the erase circle all take their size from this copy of ringSize, taken once
     * at construction.
     */
    private int shellSize = ringSize;
    /**
     * 2.24 times the pixel size of 160dp; if dpToPx gives 320, windSize is 716.
     */
    private int windSize = (int) (DrawUtils.dpToPx(160.0F) * 2.24f);

    /**
     * Target rect from setTargetRect; all zero until it is called, in which case drawCenter starts
     * from a zero-width point at the top-left corner with scale 0.
     */
    private int left, top, right, bottom;

    /**
     * Default-seeded generator used only to fill sweepAngles below.
     */
    private static final Random random = new Random();
    /**
     * One angle per quadrant, repeated eight times. The table is filled once per class load, so
     * every instance and run reuses the same directions. Consecutive icons cycle through the four
     * quadrants.
     */
    private static final int[] sweepAngles = new int[]{
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
            random.nextInt(90),
            random.nextInt(90) + 90,
            random.nextInt(90) + 180,
            random.nextInt(90) + 270,
    };

    /**
     * Edge length loadAppIcons gives each icon; drawIcons then scales it from 1 down to 0.
     */
    private int iconSize = DrawUtils.dpToPx(48.0F);
    /**
     * The default AccelerateInterpolator squares its input, so drawRotatingFan's turn starts
     * slowly.
     */
    private Interpolator interpolator = new AccelerateInterpolator();
    /**
     * Icons drawIcons shows, in list order. Each icon's window spans 0.1 of the scaled range,
     * which is 1/12 of the 5.6 s icon phase, about 0.47 s, whatever the count.
     */
    ArrayList<Drawable> appIcons = new ArrayList<Drawable>();
    Animator.AnimatorListener animatorListener;

    /**
     * Only a Context constructor exists, so the view is made in code rather than inflated from
     * layout XML.
     */
    public CleanAnimationView(Context context) {
        super(context);
        initDrawables(context);
    }

    private void initDrawables(final Context context) {
        // CleanUpdateListener rescales this background's alpha on every frame.
        setBackgroundColor(0xAF000000);
        // A null interpolator means linear timing: each unit of progress lasts 400 ms, and the
        // icon phase (3 to 17) lasts 5.6 s.
        animator = ValueAnimator.ofFloat(0, 20);
        animator.setDuration(8000);
        animator.setInterpolator(null);
        animator.addListener(new CleanAnimatorListener(this, context));
        animator.addUpdateListener(new CleanUpdateListener(this));

        bloomDrawable = getResources().getDrawable(MainResources.DrawableIds.default_theme_clean_bloom_l);
        // All drawables are centred on the origin; every draw translates the canvas to the target
        // centre first.
        bloomDrawable.setBounds(-bloomSize / 2, -bloomSize / 2, bloomSize / 2, bloomSize / 2);

        borderDrawable = getResources().getDrawable(MainResources.DrawableIds.default_theme_clean_border);
        borderDrawable.setBounds(-borderSize / 2, -borderSize / 2, borderSize / 2, borderSize / 2);

        shellDrawable = getResources().getDrawable(MainResources.DrawableIds.default_theme_clean_shell);
        shellDrawable.setBounds(-shellSize / 2, -shellSize / 2, shellSize / 2, shellSize / 2);

        fanDrawable = getResources().getDrawable(MainResources.DrawableIds.default_theme_clean_fan);
        fanDrawable.setBounds(-shellSize / 2, -shellSize / 2, shellSize / 2, shellSize / 2);

        windDrawable = getResources().getDrawable(MainResources.DrawableIds.default_theme_clean_wind);
        windDrawable.setBounds(-windSize / 2, -windSize / 2, windSize / 2, windSize / 2);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x4D of 0xFF, about 30 percent white.
        fillPaint.setColor(0x4DFFFFFF);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width equals the shell radius; with DST_OUT the circle erases pixels instead of
        // painting them.
        strokePaint.setStrokeWidth(shellSize / 2);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Rect in this view's coordinates where drawCenter starts at progress 0 and where the reverse
     * phase ends.
     */
    public void setTargetRect(int left, int top, int right, int bottom) {
        Log.d("CAV", "" + left + ", " + top + ", " + right + ", " + bottom);
        // Stored as given; left should not exceed right, or the width-based scale in drawCenter
        // goes negative and mirrors the circle.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    /**
     * Starts at progress 0, where drawCenter draws the circle over the target rect, so set the
     * rect first.
     */
    public void startAnimation() {
        animator.start();
    }

    /**
     * False before the first start and again once the 8 s run has ended.
     */
    public boolean isAnimating() {
        return animator.isRunning();
    }

    // The animation runs from 0 to 20; phases play forward, then the first ones in reverse.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each phase gets a local value from 0 to 1; the reverse phases pass e.g. 18 - progress,
        // so they run from 1 down to 0. At exactly 20 only the background is drawn.
        if (progress < 1) {
            drawCenter(canvas, progress);
        } else if (progress < 2) {
            drawBloomFade(canvas, progress - 1);
        } else if (progress < 3) {
            drawRotatingFan(canvas, progress - 2, true);
        } else if (progress < 17) {
            // At progress 10 drawIcons gets 7/14, which is 0.5.
            drawIcons(canvas, (progress - 3) / 14);
        } else if (progress < 18) {
            drawRotatingFan(canvas, 18 - progress, false);
        } else if (progress < 19) {
            drawBloomFade(canvas, 19 - progress);
        } else if (progress < 20) {
            drawCenter(canvas, 20 - progress);
        }
    }

    /**
     * Accelerating half turn with the wind fading in. AccelerateInterpolator squares its input, so
     * at local 0.5 the fan has turned 0.25 × 180 = 45 degrees. In reverse the local value falls,
     * so the angle shrinks back toward 0.
     */
    private void drawRotatingFan(Canvas canvas, float progress, boolean clockwise) {
        // Accelerating turn of up to 180 degrees; negated in the reverse phase so the fan unwinds.
        float angle = interpolator.getInterpolation(progress) * 180.0f;
        if (!clockwise)
            angle = -angle;
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Wind and border turn with the fan here; drawIcons instead rotates them back by half.
        canvas.rotate(angle);
        fanDrawable.draw(canvas);
        // Wind fades in with the phase and fades out again in reverse.
        windDrawable.setAlpha((int) (255 * progress));
        windDrawable.draw(canvas);
        borderDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Worked case: at local progress 0.5 the fan has turned 2700 degrees, wind and border 1350,
     * and the frame the icons start from 450.
     */
    private void drawIcons(Canvas canvas, float progress) {
        // 15 full fan turns over the icon phase. Wind and border turn back by half, so they spin
        // at half rate; icons add a further -angle/3, leaving them at angle/6.
        float angle = 360 * 15 * progress;
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(angle);
        fanDrawable.draw(canvas);
        canvas.rotate(-angle / 2);
        windDrawable.draw(canvas);
        borderDrawable.draw(canvas);
        canvas.rotate(-angle / 3);

        int count = appIcons.size();
        // Scaled to 0..1.2 so the last icon's window, ending near 1.1, still completes.
        progress *= 1.2f;
        for (int i = 0; i < count; i++) {
            // Bounds in icon units: with count 10 at scaled progress 0.35, min is 2.5 and max is
            // 3.5, so only icon 3 passes the strict test.
            float min = count * (progress - 0.1f);
            float max = count * progress;
            // Icon i is visible only while i/count < progress < i/count + 0.1, so at most a tenth
            // of the icons show at once.
            if (i > min && i < max) {
                Drawable icon = appIcons.get(i);
                // loadAppIcons never adds null, but the list is open to other writers.
                if (icon == null)
                    continue;
                canvas.save();
                // min and max are reused here as icon i's window in scaled progress, no longer the
                // icon-unit bounds above.
                min = i / (float) count;
                max = min + 0.1f;
                // The index wraps at 32, so icon 32 leaves in the same direction as icon 0.
                canvas.rotate(sweepAngles[i % sweepAngles.length]);
                // The icon moves from half the width out to the centre as its window passes. With
                // count 10 and i 3, at progress 0.35: half the offset, scale 0.5, alpha 155.
                canvas.translate(getWidth() / 2 * (max - progress) / (max - min), 0);
                // Scale is 1 at the window start and 0 at its end, so the icon shrinks as it nears
                // the centre.
                float scale = (max - progress) / 0.1f;
                canvas.scale(scale, scale);
                // Alpha falls with the scale, from 255 down to 55.
                icon.setAlpha((int) (200 * scale) + 55);
                icon.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    /**
     * The local value opens the shell and swaps the bloom for the fan. At 0 the bloom is opaque
     * and the fan clear; at 1 it is the other way round. The reverse phase closes the shell again.
     */
    private void drawBloomFade(Canvas canvas, float progress) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Clamped so alpha stays in 0..255.
        fanDrawable.setAlpha((int) Math.min(255, Math.max(0, progress * 255)));
        fanDrawable.draw(canvas);
        // The four shell pieces are pushed outward by up to half the ring size as the phase
        // advances.
        drawShell(canvas, 255, ringSize / 2 * progress);
        // Border is drawn at whatever alpha drawCenter last set, just under 255 after the first
        // phase.
        borderDrawable.draw(canvas);
        bloomDrawable.setAlpha((int) (255 * (1 - progress)));
        bloomDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws four shell copies a quarter turn apart, each moved ringRadius from the centre, then
     * erases a ring around them. With shellSize 97 the integer half is 48, so the stroke of width
     * 48 centred on radius 72 erases radii 48 to 96.
     */
    private void drawShell(Canvas canvas, int alpha, float ringRadius) {
        shellDrawable.setAlpha(alpha);
        // Offscreen layer, so the DST_OUT circle erases only the shell pieces, not the fan or
        // background beneath.
        int rc = canvas.saveLayer(-shellSize / 2, -shellSize, shellSize / 2, shellSize / 2,
                                  null, Canvas.ALL_SAVE_FLAG);
        drawShellPart(canvas, 0, ringRadius);
        drawShellPart(canvas, 90, ringRadius);
        drawShellPart(canvas, 180, ringRadius);
        drawShellPart(canvas, 270, ringRadius);
        // Cut away everything outside the shell circle.
        canvas.drawCircle(0, 0, shellSize / 2 + strokePaint.getStrokeWidth() / 2, strokePaint);
        canvas.restoreToCount(rc);
    }

    /**
     * Rotation comes before translation, so each piece moves outward along its own axis: 0 up, 90
     * right, 180 down and 270 left on screen.
     */
    private void drawShellPart(Canvas canvas, float angle, float ringRadius) {
        canvas.save();
        canvas.rotate(angle);
        canvas.translate(0, -ringRadius);
        shellDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Moves and scales the circle from the target rect (progress 0) to a ringSize square at the
     * view centre (progress 1).
     */
    private void drawCenter(Canvas canvas, float progress) {
        // Integer halves: with ringSize 97 and width 1080, cl is 492 and cr is 588, so the end
        // width is 96 and the final scale 96/97, just under 1.
        final int cl = getWidth() / 2 - ringSize / 2;
        final int ct = getHeight() / 2 - ringSize / 2;
        final int cr = getWidth() / 2 + ringSize / 2;
        final int cb = getHeight() / 2 + ringSize / 2;

        final int tl = interpolateInt(left, cl, progress);
        final int tt = interpolateInt(top, ct, progress);
        final int tr = interpolateInt(right, cr, progress);
        final int tb = interpolateInt(bottom, cb, progress);

        canvas.save();
        // Only the width sets the scale: a 50 px target with a 100 px ringSize gives 0.5 at
        // progress 0.
        final float scale = (tr - tl) / (float) ringSize;
        canvas.translate((tl + tr) / 2, (tt + tb) / 2);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, shellSize / 2, fillPaint);
        // Border fades in as the circle reaches the centre and fades out again on the way back.
        borderDrawable.setAlpha((int) (255 * progress));
        borderDrawable.draw(canvas);
        // Set on every frame because drawBloomFade changes this same drawable's alpha.
        bloomDrawable.setAlpha(255);
        bloomDrawable.draw(canvas);
        canvas.restore();
    }

    private int interpolateInt(int from, int to, float progress) {
        // The cast truncates toward zero.
        return (int) lerp(from, to, progress);
    }

    private float lerp(float from, float to, float a) {
        return from + (to - from) * a;
    }

    /**
     * Packages that can't be found are left out, so the result can be shorter than the input.
     */
    ArrayList<Drawable> loadAppIcons(List<AppProcess> appProcessInfoList) {
        ArrayList<Drawable> icons = new ArrayList<Drawable>();
        PackageManager pm = getContext().getPackageManager();
        // Input order is kept, and duplicate package names give duplicate icons.
        for (AppProcess info : appProcessInfoList) {
            try {
                Drawable icon = pm.getApplicationIcon(info.packageName);
                if (icon != null) {
                    icon.setBounds(-iconSize / 2, -iconSize / 2, iconSize / 2, iconSize / 2);
                    icons.add(icon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged and skipped; the loop goes on.
                e.printStackTrace();
            }
        }
        return icons;
    }
}
