/*
 * Drives the clean-up sweep's side effects from an animator. On start it fades CleanAnimationView
 * in over 100 ms and launches a KillProcessTask. On end it fades the view out. Both events are
 * then passed on to the view's own animatorListener when one is set.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;

class CleanAnimatorListener extends AnimatorListenerAdapter {

    final CleanAnimationView view;
    final Context context;

    CleanAnimatorListener(CleanAnimationView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);
        view.animate().setDuration(100).alpha(1);         // 渐变背景
        // A new task is built on every start because an AsyncTask instance can be executed only
        // once.
        new KillProcessTask(this).execute(context);
        if (view.animatorListener != null) {
            view.animatorListener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.animate().setDuration(100).alpha(0);         // 渐变背景
        if (view.animatorListener != null) {
            view.animatorListener.onAnimationEnd(animation);
        }
    }
}
