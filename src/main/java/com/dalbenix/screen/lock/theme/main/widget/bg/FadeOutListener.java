/*
 * Copies each value of a fade-out animator (1 to 0) into fadeAlpha, so the surface's animation
 * clock slows down and then stops.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.animation.ValueAnimator;

class FadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    final FlatSurfaceTestView view;

    FadeOutListener(FlatSurfaceTestView v) {
        this.view = v;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float a = (Float) animator.getAnimatedValue();
        view.fadeAlpha = a;
    }
}
