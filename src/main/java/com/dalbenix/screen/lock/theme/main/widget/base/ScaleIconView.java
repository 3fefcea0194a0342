/*
 * Icon that shrinks away or grows back through setViewRate, which sets both scales to the rate and
 * alpha to the rate clamped to 0..1. The out path cancels any pending restore and can hide the
 * view at the end; the in path schedules a restore to full size once its animation time has
 * passed.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ScaleIconView extends ImageView implements Runnable {
    private Handler handler = new Handler();

    public ScaleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playScaleAnimation(boolean autoScaleOut) {
        if (autoScaleOut) {
            // true scales out and then hides the view through HideOnEndListener; false scales back
            // in.
            setScaleAnimation(new HideOnEndListener(this));
        } else {
            animateScaleIn();
        }
    }

    public void animateScaleIn() {
        this.handler.removeCallbacks(this);
        float scale = getScaleX();
        Animation inAnimation = new ScaleInAnimation(this, scale);
        inAnimation.setDuration((long) durationFor(false));
        setVisibility(VISIBLE);
        startAnimation(inAnimation);
        // Running run after the same delay forces the final rate of 1.0 even if the last animation
        // frame stopped short.
        this.handler.postDelayed(this, (long) durationFor(false));
    }

    public void setScaleAnimation(Animation.AnimationListener listener) {
        clearAnimation();
        this.handler.removeCallbacksAndMessages(null);
        float scale = getScaleX();
        Animation outAnimation = new ScaleOutAnimation(this, scale);
        outAnimation.setDuration((long) durationFor(false));
        outAnimation.setAnimationListener(listener);
        startAnimation(outAnimation);
    }

    private int durationFor(boolean fast) {
        return fast ? 200 : 300;
    }

    public void setViewRate(float percent) {
        setScaleX(percent);
        setScaleY(percent);
        if(percent < 0)
            percent = 0;
        else if(percent > 1)
            percent = 1;

        setAlpha(percent);
    }

    @Override
    public void run() {
        setViewRate(1.0f);
    }
}
