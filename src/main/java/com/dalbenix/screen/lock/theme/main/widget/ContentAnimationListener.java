/*
 * Clears the animation from its ContentView when that animation ends. The view then stays at the
 * translation already set on it instead of keeping the animation's transform.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.view.animation.Animation;

import com.dalbenix.screen.lock.core.animation.BaseAnimationListener;

class ContentAnimationListener extends BaseAnimationListener {
    final ContentView content;

    ContentAnimationListener(ContentView contentWidget) {
        super();
        this.content = contentWidget;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        content.clearAnimation();
    }
}
