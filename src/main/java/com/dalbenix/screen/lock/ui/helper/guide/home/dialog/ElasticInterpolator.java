/*
 * Eases motion with a decaying sine overshoot, amplitude × 2^(−10t) × sin((t / fraction − shift) ×
 * 2π) + 1, pinned to 0 for t ≤ 0 and to 1 for t ≥ 1.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.dialog;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class ElasticInterpolator implements TimeInterpolator, Interpolator {
    private final float pi = 3.1415927F;
    private final float twoPi = 6.2831855F;
    float fraction;
    float amplitude;
    float shift;

    public ElasticInterpolator() {
    }

    public ElasticInterpolator(float fraction, float amplitude) {
        this.fraction = Math.max(0.0F, Math.min(fraction, 1.0F));
        // With SlideDialog's (0.25, 0.25): 2^1.25 × 0.25 ≈ 0.59, so amplitude becomes 1 and shift
        // is asin(1)/2π = 0.25, which makes the curve start at 0.
        this.amplitude = Math.max(1.0F, (float)Math.pow(2.0D, 10.0F * this.fraction * 0.5D) * amplitude);
        this.shift = (float)Math.asin(1.0F / this.amplitude) / twoPi;
    }

    @Override
    public float getInterpolation(float input) {
        return input <= 0.0F?0.0F:(input >= 1.0F?1.0F:(float)(this.amplitude * Math.pow(2.0D, -10.0F * input) * Math.sin((input / this.fraction - this.shift) * twoPi) + 1.0D));
    }
}
