/*
 * Animates IndicatorView's rate linearly from its start value down to 0. For example, a start of
 * 1.6 at half time gives 1.6 * 0.5 = 0.8; setRateIndex clamps negatives to 0.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class IndicatorBackwardAnimation extends Animation {
    final IndicatorView indicator;
    final float startRate;

    IndicatorBackwardAnimation(IndicatorView indicatorWidget, float startRate) {
        super();
        this.indicator = indicatorWidget;
        this.startRate = startRate;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        indicator.setRateIndex(startRate * (1 - interpolatedTime));
    }
}
