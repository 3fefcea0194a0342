/*
 * Builds and immediately starts one-shot property animations on a view. One is a slide-and-fade
 * that exits one way and re-enters from the opposite side, the other a short horizontal shake
 * chained as sequential steps.
 */
package com.dalbenix.screen.lock.core.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimUtils {

    /**
     * property must name a float View property such as translationY. With offset 100 the view goes
     * 0 to -100 while fading out over 500 ms, then 100 to 0 while fading in over 350 ms.
     */
    public static void animateSlideFade(View v, String property, int offset, Animator.AnimatorListener listener) {
        ObjectAnimator slideOutAnim = ObjectAnimator.ofFloat(v, property, 0, -offset);
        slideOutAnim.setInterpolator(new AccelerateInterpolator(3));
        if (listener != null) {
            // The listener is attached only to the slide-out, so onAnimationEnd fires at the
            // hidden midpoint, not at the very end.
            slideOutAnim.addListener(listener);
        }
        slideOutAnim.setDuration(500);

        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
        fadeOutAnim.setInterpolator(new AccelerateInterpolator(3));
        fadeOutAnim.setDuration(500);

        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(v, property, offset, 0);
        slideInAnim.setInterpolator(new DecelerateInterpolator(3));
        slideInAnim.setDuration(350);

        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        fadeInAnim.setInterpolator(new DecelerateInterpolator(3));
        fadeInAnim.setDuration(350);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeOutAnim).with(slideOutAnim);
        animatorSet.play(fadeInAnim).after(slideOutAnim);
        animatorSet.play(slideInAnim).after(slideOutAnim);
        animatorSet.start();
    }

    public static void shake(View view, Animator.AnimatorListener listener) {
        // The 80 ms steps trace 0, -24, 20, -24, 0 pixels of translationX, 320 ms in all, and end
        // at rest; the listener watches the whole set.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "translationX", 0, -24).setDuration(80);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "translationX", -24, 20).setDuration(80);
        ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "translationX", 20, -24).setDuration(80);
        ObjectAnimator a4 = ObjectAnimator.ofFloat(view, "translationX", -24, 0).setDuration(80);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(a2).after(a1);
        animatorSet.play(a3).after(a2);
        animatorSet.play(a4).after(a3);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
