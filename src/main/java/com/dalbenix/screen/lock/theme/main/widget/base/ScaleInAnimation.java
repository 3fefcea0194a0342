/*
 * Animation that moves an icon's rate linearly from its starting scale to 1; for example, start
 * 0.4 at interpolated time 0.5 gives 0.4 + 0.6 × 0.5 = 0.7.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScaleInAnimation extends Animation {
    final ScaleIconView target;
    final float startScale;

    ScaleInAnimation(ScaleIconView target, float startScale) {
        this.target = target;
        this.startScale = startScale;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = this.startScale + ((1.0f - this.startScale) * interpolatedTime);
        this.target.setViewRate(scale);
    }
}
