/*
 * A vertical translate animation that also sets ContentView's alpha on every frame. When toBack is
 * true the alpha falls from startAlpha to 0; otherwise it rises from startAlpha to 1.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class ContentOffsetAnimation extends TranslateAnimation {
    final ContentView content;
    final boolean toBack;
    final float startAlpha;

    ContentOffsetAnimation(ContentView contentWidget, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, boolean toBack, float startAlpha) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.content = contentWidget;
        this.toBack = toBack;
        this.startAlpha = startAlpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (toBack) {
            // Linear fade to 0, e.g. startAlpha 0.8 at half time gives 0.8 * 0.5 = 0.4.
            content.setViewAlpha(startAlpha * (1 - interpolatedTime));
        } else {
            // Linear rise to 1, e.g. startAlpha 0.6 at half time gives 0.6 + 0.4 * 0.5 = 0.8.
            content.setViewAlpha(startAlpha + (1 - startAlpha) * interpolatedTime);
        }
        super.applyTransformation(interpolatedTime, t);
    }
}
