/*
 * Produces a curve that drops from 1 to 0 over the first quarter of the animation and then bounces
 * back up to 1 over the remaining three quarters, by chaining a decelerate curve and a bounce
 * curve.
 */
package com.dalbenix.screen.lock.theme.main.animation;

import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class BounceDecelerateInterpolator implements Interpolator {

    Interpolator decelerateInterpolator;
    Interpolator bounceInterpolator;

    public BounceDecelerateInterpolator() {
        super();
        decelerateInterpolator = new DecelerateInterpolator();
        bounceInterpolator = new BounceInterpolator();
    }

    @Override
    public float getInterpolation(float input) {
        float result;

        float decelerateFactor = 4;
        // Scales time to 0..4, so input below 1 (t < 0.25) runs the inverted decelerate part.
        input *= decelerateFactor;

        if (input < 1) {
            result = 1 - decelerateInterpolator.getInterpolation(input);
        } else {
            float bounceFactor = 3;
            // Maps 1..4 onto 0..1 for the bounce; for example, t = 0.25 gives 0, and t = 1 gives
            // 1.
            input = (input - 1) / bounceFactor;
            result = bounceInterpolator.getInterpolation(input);
        }
        return result;
    }



}
