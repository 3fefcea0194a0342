/*
 * Animation listener that sets the given ScaleIconView to GONE once the animation it watches ends,
 * so the scaled-out icon no longer takes space.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.view.View;
import android.view.animation.Animation;

import com.dalbenix.screen.lock.core.animation.BaseAnimationListener;

class HideOnEndListener extends BaseAnimationListener {
    final ScaleIconView target;

    HideOnEndListener(ScaleIconView target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        target.setVisibility(View.GONE);
    }
}
