/*
 * Copies each value of a fade-in animator (0 to 1) into fadeAlpha, which scales how fast the
 * surface's animation clock advances.
 */
package com.dalbenix.screen.lock.theme.main.widget.bg;

import android.animation.ValueAnimator;

class FadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final FlatSurfaceTestView view;

    FadeInListener(FlatSurfaceTestView v) {
        this.view = v;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float a = (Float) animator.getAnimatedValue();
        view.fadeAlpha = a;
    }
}
