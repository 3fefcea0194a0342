/*
 * Moves a button and two status views between their laid-out position and a vertical offset given
 * at construction, using each view's property animator. The offset is the hidden position:
 * slide-out and fade-in start from it, while slide-in and fade-in end at zero translation.
 */
package com.dalbenix.screen.lock.effects;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;

public class AnimationHelper {
    private OvershootInterpolator interpolator;
    private float offset;

    public AnimationHelper(float offset) {
        this.offset = offset;
        interpolator = new OvershootInterpolator(1.5f);
    }

    public void slideInButton(Button button) {
        button.animate()
                .translationY(0)
                .setDuration(400)
                .setInterpolator(interpolator)
                .setStartDelay(500).start();
    }

    /**
     * The start delay is reset to 0 because a view's property animator keeps the 500 ms delay left
     * by an earlier slideInButton call on the same button.
     */
    public void slideOutButton(Button button) {
        button.animate()
                .translationY(offset)
                .setDuration(400)
                .setInterpolator(interpolator)
                .setStartDelay(0).start();
    }

    public void fadeInViews(ProgressBar progressBar, View warningView) {
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);

        // The view is placed at the offset first so it rises to zero while fading up from its
        // current alpha, such as 0 after fadeOutViews.
        progressBar.setTranslationY(offset);
        progressBar.animate().alpha(1).translationY(0).setDuration(400).setInterpolator(interpolator).start();

        warningView.setTranslationY(offset);
        warningView.animate().alpha(1).translationY(0).setDuration(400).setInterpolator(interpolator).start();
    }

    /**
     * Only alpha changes, so the views stay where they are; with no interpolator set here, each
     * animator reuses the decelerating one that fadeInViews gave it.
     */
    public void fadeOutViews(ProgressBar progressBar, View warningView) {
        progressBar.animate().alpha(0).setDuration(300).start();
        warningView.animate().alpha(0).setDuration(300).start();
    }
}
