package com.dalbenix.screen.lock.core.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose methods do nothing; subclasses override what they need.
 */
public abstract class AnimationListenerBase extends AnimatorListenerAdapter {
}
