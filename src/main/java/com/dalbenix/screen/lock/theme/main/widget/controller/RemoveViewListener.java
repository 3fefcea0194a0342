/*
 * Animator listener that, when the result layer's fade-out ends, detaches the controller's result
 * layer from the grandparent of its main view.
 */
package com.dalbenix.screen.lock.theme.main.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class RemoveViewListener extends AnimatorListenerAdapter {
    final CleanController controller;

    RemoveViewListener(CleanController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        ((ViewGroup) this.controller.mainView.getParent().getParent()).removeView(this.controller.adLayout);
    }
}
