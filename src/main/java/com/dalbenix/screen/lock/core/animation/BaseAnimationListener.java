package com.dalbenix.screen.lock.core.animation;

import android.view.animation.Animation;

/**
 * Animation listener whose methods do nothing; subclasses override what they need.
 */
public abstract class BaseAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
