/*
 * Runs the memory clean effect over a lock screen view and shows its result together with an ad.
 * startCleanAnimation attaches a full-size animation overlay and a hidden result layer to the
 * grandparent of mainView, starts the overlay and begins ad loading. CleanAnimatorListener later
 * calls showCleanResult, and a back click, a dismissCleanUi call or onClick runs hideCleanResult,
 * after which RemoveViewListener detaches the layer. Both views are created once and reused across
 * runs.
 */
package com.dalbenix.screen.lock.theme.main.widget.controller;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.service.ads.clean.CleanAdProvider;
import com.dalbenix.screen.lock.service.ads.feed.AdLoader;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.main.MainResources.IdRes;
import com.dalbenix.screen.lock.theme.main.MainResources.LayoutRes;
import com.dalbenix.screen.lock.theme.main.MainResources.StringRes;
import com.dalbenix.screen.lock.theme.main.widget.setting.CleanView;
import com.dalbenix.screen.lock.theme.main.widget.setting.CleanAnimationView;
import com.dalbenix.screen.lock.core.util.DrawUtils;

public class CleanController implements View.OnClickListener, AdLoader.Listener {
    /**
     * Result layer, inflated on the first run and reattached on each run; it is null until then,
     * which makes the result and dismiss methods no-ops.
     */
    View adLayout;
    /**
     * Overlay reused across runs; CleanAnimatorListener detaches it when its animation ends.
     */
    CleanAnimationView cleanAnimationView;
    /**
     * Its parent's parent is the container that both added views go into.
     */
    ViewGroup mainView;
    private Context context;
    private CleanAdProvider adProvider;
    /**
     * Holds the loaded ad view and is emptied at the start of each run.
     */
    private ViewGroup adDetailLayout;

    public CleanController(ViewGroup mainView) {
        this.mainView = mainView;
        this.context = mainView.getContext();
        // This controller is passed to the provider and is also set as its listener.
        this.adProvider = new CleanAdProvider(this.context, this);
        this.adProvider.setListener(this);
    }

    public void startCleanAnimation(View targetView) {
        if (this.cleanAnimationView == null) {
            this.cleanAnimationView = new CleanAnimationView(this.context);
            this.cleanAnimationView.setTag("mCleanAnimationView");
        }
        ViewGroup parent = (ViewGroup) this.mainView.getParent().getParent();
        // Removing before adding keeps a single copy of the overlay in the parent across repeated
        // runs.
        parent.removeView(this.cleanAnimationView);
        parent.addView(this.cleanAnimationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.cleanAnimationView.setAlpha(1.0f);
        // While the overlay is still animating, a repeat call only re-adds it and leaves the
        // running run untouched.
        if (!this.cleanAnimationView.isAnimating()) {
            if (targetView instanceof CleanView) {
                CleanView cleanView = (CleanView) targetView;
                // A CleanView supplies its own source bounds; other views use their bounds within
                // their parent.
                this.cleanAnimationView.setTargetRect(cleanView.getSourceLeft(), cleanView.getSourceTop(), cleanView.getSourceRight(), cleanView.getSourceBottom());
            } else {
                this.cleanAnimationView.setTargetRect(targetView.getLeft(), targetView.getTop(), targetView.getLeft() + targetView.getWidth(), targetView.getTop() + targetView.getHeight());
            }
            if (this.adLayout == null) {
                this.adLayout = LayoutInflater.from(this.context).inflate(LayoutRes.defaulttheme_clean_ad, null, false);
                this.adDetailLayout = (ViewGroup) this.adLayout.findViewById(IdRes.ad_layout_detail);
                this.adLayout.setTag("mAdLayout");
                this.adLayout.setOnClickListener(new BackClickListener(this));
            }
            // The result layer starts each run empty, transparent and GONE, and becomes visible
            // only in showCleanResult.
            this.adDetailLayout.removeAllViews();
            this.adLayout.setAlpha(0.0f);
            this.adLayout.setVisibility(View.GONE);
            parent.removeView(this.adLayout);
            parent.addView(this.adLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each run fades, restores and reports the view tapped for it.
            this.cleanAnimationView.setAnimatorListener(new CleanAnimatorListener(this, targetView));
            this.cleanAnimationView.startAnimation();
            // Ad loading starts with the animation, so onAdViewed can fill the detail area before
            // the result appears.
            this.adProvider.startLoading();
        }
    }

    void showCleanResult(int targetValue) {
        if (this.adLayout != null) {
            this.adLayout.setVisibility(View.VISIBLE);
            TextView tvResult = (TextView) this.adLayout.findViewById(IdRes.clean_result);
            // Zero or less shows the best-state message instead of an amount.
            if (targetValue <= 0) {
                tvResult.setText(StringRes.clean_memory_result_best);
            } else {
                String text = targetValue + "M";
                String text2 = this.context.getResources().getString(StringRes.clean_memory_result);
                // The placeholder index is taken before the replacement, so the span covers
                // exactly the inserted text; with 35, it covers "35M", three characters starting
                // at that index.
                int number_index = text2.indexOf("[number]");
                text2 = text2.replace("[number]", text);
                SpannableString spannable = new SpannableString(text2);
                // highlight the freed amount that replaced the placeholder
                spannable.setSpan(new ForegroundColorSpan(-12994238), number_index, text.length() + number_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvResult.setText(spannable);
            }
            // ResultAlphaListener fixes alpha at 1 when the fade-in ends.
            this.adLayout.animate().alpha(1.0f).setListener(new ResultAlphaListener(this));
            View resultLayout = this.adLayout.findViewById(IdRes.clean_result_layout);
            // The result panel starts DrawUtils.dpToPx(200) pixels down and slides up to its
            // resting place.
            resultLayout.setTranslationY(DrawUtils.dpToPx(200.0f));
            resultLayout.animate().setInterpolator(new DecelerateInterpolator()).translationY(0.0f);
        }
    }

    final void hideCleanResult() {
        if (this.adLayout != null) {
            // Mirrors showCleanResult: the panel slides down while the layer fades out, and
            // RemoveViewListener detaches the layer at the end.
            this.adLayout.findViewById(IdRes.clean_result_layout).animate().setInterpolator(new DecelerateInterpolator()).translationY(DrawUtils.dpToPx(200.0f)).start();
            this.adLayout.animate().alpha(0.0f).setListener(new RemoveViewListener(this)).start();
        }
    }

    /**
     * Returns true only when the result layer is attached, after sending a tracking event and
     * starting the hide; otherwise it returns false and does nothing.
     */
    public boolean dismissCleanUi() {
        if (this.adLayout == null || this.adLayout.getParent() == null) {
            return false;
        }
        LockBroadcasts.sendTrackEvent(this.adLayout.getContext(), "default_theme_settings", "back_clean_ui");
        hideCleanResult();
        return true;
    }

    @Override
    public void onAdViewed(View adView, Object source) {
        // The ad view goes into the detail area, which the next run clears.
        this.adDetailLayout.addView(adView);
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void onClick(View v) {
        hideCleanResult();
    }
}
