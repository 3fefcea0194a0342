/*
 * Animation listener for showing the play list settings panel; it makes the panel visible as the
 * animation starts, so the whole animation can be seen.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.animation.Animator;
import android.view.View;

import com.dalbenix.screen.lock.core.animation.AnimationListenerBase;

/**
 * 显示列表动画监听
 *
 */
class MusicSettingsShowAnimator extends AnimationListenerBase {

    final MusicSettingsActivity activity;

    MusicSettingsShowAnimator(MusicSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        activity.playListSettingLayout.setVisibility(View.VISIBLE);
    }
}
