/*
 * Animator listener that makes the controller's result layer fully opaque when its fade-in
 * animation ends.
 */
package com.dalbenix.screen.lock.theme.main.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResultAlphaListener extends AnimatorListenerAdapter {
    final CleanController controller;

    ResultAlphaListener(CleanController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.controller.adLayout.setAlpha(1.0f);
    }
}
