/*
 * Maps animation progress to a curve that stays near 0 for most of the run and rises sharply at
 * the end.
 */
package com.dalbenix.screen.lock.screen.anim;

import android.view.animation.Interpolator;

/**
 * Starts slowly and speeds up exponentially: 2^(10(t-1)), with 0 at the start and 1 at the end.
 */
public class ExponentialInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		// Without the zero case the formula would give 2^-10, about 0.001, at the start; 0.5 gives
		// 2^-5 = 0.03125, and 1 gives 1.
		return input == 0 ? 0 : (float) Math.pow(2, 10 * (input - 1));
	}
}
