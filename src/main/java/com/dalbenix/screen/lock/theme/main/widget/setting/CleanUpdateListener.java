/*
 * Turns each animated value into the background alpha of CleanAnimationView, then redraws the
 * view. Values below 1 fade the background in, values from 1 up to 19 hold it fully opaque, and
 * values from 19 on fade it out linearly.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.animation.ValueAnimator;

class CleanUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CleanAnimationView view;

    CleanUpdateListener(CleanAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.progress = (Float) animation.getAnimatedValue();
        if (view.progress < 1) {
            view.getBackground().setAlpha((int) (255 * view.progress));
        } else if (view.progress < 19) {
            view.getBackground().setAlpha(255);
        } else {
            // For example, progress 19.5 gives 255 * 0.5 = 127.
            view.getBackground().setAlpha((int) (255 * (20 - view.progress)));
        }
        view.invalidate();
    }
}
