/*
 * Animates IndicatorView's rate linearly from its start value to 2.5. For example, a start of 2.0
 * at half time gives 2.0 + 0.5 * 0.5 = 2.25. Calling setRateIndex directly lets it pass the 2.0
 * cap of setRateIndexCapped.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class IndicatorForwardAnimation extends Animation {
    final IndicatorView indicator;
    final float startRate;

    IndicatorForwardAnimation(IndicatorView indicatorWidget, float startRate) {
        super();
        this.indicator = indicatorWidget;
        this.startRate = startRate;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        indicator.setRateIndex(startRate + (2.5f - startRate) * interpolatedTime);
    }
}
