/*
 * Animation listener for hiding the play list settings panel: at the end it removes the panel from
 * layout and resets its alpha.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.animation.Animator;
import android.view.View;

import com.dalbenix.screen.lock.core.animation.AnimationListenerBase;

/**
 * 隐藏列表动画监听
 */
class MusicSettingsHideAnimator extends AnimationListenerBase {

    final MusicSettingsActivity activity;

    MusicSettingsHideAnimator(MusicSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        activity.playListSettingLayout.setVisibility(View.GONE);
        // Alpha returns to 1 so the panel is fully opaque the next time it is made visible.
        activity.playListSettingLayout.setAlpha(1);
    }
}
