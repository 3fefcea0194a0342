/*
 * Builds a vertical slide that starts fromY pixels away and ends at the view's own place;
 * createSlideAnimation takes its bounce-decelerate curve from createBounceInterpolator.
 */
package com.dalbenix.screen.lock.theme.main.animation;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {

    /**
     * Moves the view vertically from a fromY pixel offset back to its own position, keeping X
     * fixed, using the bounce-decelerate curve.
     */
    public static Animation createSlideAnimation(int fromY, long durationMillis) {
        // A positive fromY starts the view below its place and a negative one above it; for
        // example, fromY 200 slides the view up 200 px to rest.
        Animation slideUpAnimation = new TranslateAnimation(0, 0, fromY, 0);
        slideUpAnimation.setDuration(durationMillis);
        slideUpAnimation.setInterpolator(createBounceInterpolator());
        return slideUpAnimation;
    }

    public static Interpolator createBounceInterpolator() {
        // A new instance is created on each call.
        return new BounceDecelerateInterpolator();
    }


}
