/*
 * Dialog that sizes its window from the screen metrics, drops its content view in with an elastic
 * slide on show, and on dismiss fades, tilts and slides it away before actually closing. The
 * animations act on contentView, which subclasses assign in init or through the overridden
 * setContentView forms. When contentView is null, show has no animation and dismiss closes at
 * once. dismissing is true for the length of the exit animation; during that time key events are
 * refused and further dismiss calls are ignored.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

public class SlideDialog extends Dialog {
    protected View contentView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected TextView titleView;
    protected TextView messageView;
    /**
     * Set when the exit animation starts, and cleared when it ends or when there is no view to
     * animate.
     */
    boolean dismissing = false;
    /**
     * True by default; when false, show is plain and dismiss is immediate.
     */
    private boolean animated = true;

    public SlideDialog(Context context, int theme) {
        super(context, theme);
        // Called from the constructor, so an overriding init runs before the subclass's own field
        // initializers and constructor body.
        init(context);
    }

    public void init(Context context) {
        setWindowSize(context);
    }

    /**
     * 记录内容视图，显示和关闭动画作用于该视图
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentView = view;
    }

    /**
     * 标题视图存在且资源 id 有效时显示标题
     *
     * @param resId 标题字符串资源 id
     */
    @Override
    public void setTitle(int resId) {
        // Ids of 0 or below are skipped without hiding or clearing anything, so a previously shown
        // title stays.
        if (titleView != null && resId > 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(resId);
        }
    }

    /**
     * 设置 Dialog 尺寸
     */
    protected void setWindowSize(Context context) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Requires an Activity context; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The height removes the visible frame's top offset, e.g. 1920 − 72 = 1848 px; the width
        // is the full screen width.
        params.height = outMetrics.heightPixels - outRect.top;
        params.width = outMetrics.widthPixels;
    }

    @Override
    public void show() {
        // super.show() runs first so the dialog window is showing when the entry animation starts.
        super.show();
        if (animated) {
            // The view starts 30% of the parent's height above its final place and slides down to
            // its own position.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, -0.3f,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(1000);
            animation.setFillBefore(false);
            // With these values the view overshoots around its final place and settles within the
            // 1000 ms duration.
            animation.setInterpolator(new ElasticInterpolator(0.25f, 0.25f));
            if (contentView != null) {
                contentView.startAnimation(animation);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the exit animation plays, returning false leaves every key, Back included,
        // unhandled by the dialog.
        if (dismissing) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void dismiss() {
        if (!animated) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            // false lets each child keep its own interpolator instead of sharing the set's.
            AnimationSet set = new AnimationSet(false);
            set.setFillAfter(false);

            // fade out
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            // The fade lasts 500 ms, as long as the move-out (100 ms offset + 400 ms), so its end
            // callback closes the window after the whole set.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calls Dialog.dismiss directly; this.dismiss() would find dismissing still
                    // true and do nothing.
                    SlideDialog.super.dismiss();
                    dismissing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            set.addAnimation(alphaAnimation);

            // rotate
            Animation rotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            set.addAnimation(rotateAnimation);

            // move out
            TranslateAnimation moveOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 2f);
            moveOutAnimation.setStartOffset(100);
            moveOutAnimation.setDuration(400);
            moveOutAnimation.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(moveOutAnimation);

            if (contentView != null) {
                contentView.startAnimation(set);
            } else {
                // With no view to animate, the dialog closes at once and the flag set above is
                // cleared again.
                super.dismiss();
                dismissing = false;
            }
        }
    }

    /**
     * Change the animation state of the dialog.
     *
     * @param animated whether show and dismiss are animated
     */
    public void setAnimated(boolean animated) {
        // Read on every show and dismiss, so a change takes effect on the next call.
        this.animated = animated;
    }
}
