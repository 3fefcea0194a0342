/*
 * Animator listener for one clean animation run: it fades the tapped view out when the run starts
 * and, when the run ends, fades it back, detaches the animation overlay and shows the result.
 */
package com.dalbenix.screen.lock.theme.main.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenix.screen.lock.theme.main.widget.setting.CleanView;

class CleanAnimatorListener extends AnimatorListenerAdapter {
    final View targetView;
    final CleanController controller;

    CleanAnimatorListener(CleanController controller, View view) {
        this.controller = controller;
        this.targetView = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // A 100 ms fade-out hides the tapped view under the overlay.
        this.targetView.animate().setDuration(100).alpha(0.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.targetView.animate().setDuration(50).alpha(1.0f);
        ((ViewGroup) this.controller.mainView.getParent().getParent()).removeView(this.controller.cleanAnimationView);
        // Only a CleanView supplies a freed amount, so for other views no result is shown.
        if (this.targetView instanceof CleanView) {
            this.controller.showCleanResult((int) ((CleanView) this.targetView).getCleanedMemory());
        }
    }
}
