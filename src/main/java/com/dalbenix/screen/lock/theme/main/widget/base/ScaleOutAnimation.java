/*
 * Animation that shrinks an icon's rate from its starting scale to 0; for example, start 0.8 at
 * time 0.25 gives 0.8 × 0.75 = 0.6.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScaleOutAnimation extends Animation {
    final ScaleIconView target;
    final float startScale;

    ScaleOutAnimation(ScaleIconView target, float startScale) {
        this.target = target;
        this.startScale = startScale;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = this.startScale * (1.0f - interpolatedTime);
        this.target.setViewRate(scale);
    }
}
