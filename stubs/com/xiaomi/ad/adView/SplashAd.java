package com.xiaomi.ad.adView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.NativeAd;
import com.xiaomi.ad.SplashAdListener;
import com.xiaomi.ad.common.pojo.NativeAdInfo;

/**
 * Stand-in for the Xiaomi ad SDK's splash ad (the ad service is not rebuilt). A request answers
 * through the app's SplashAdInfoListener; a found ad shows its title in the container (a tap is a
 * click) until it is dismissed after DISPLAY_MILLIS; no answer within TIMEOUT_MILLIS fails.
 */
public class SplashAd {

    static final long TIMEOUT_MILLIS = 3000;

    static final long DISPLAY_MILLIS = 5000;

    boolean mIsTimeout;

    NativeAdInfo mAdInfo;

    final Handler mHandler = new Handler(Looper.getMainLooper());

    final Runnable mTimeoutGuard = new Runnable() {
        @Override
        public void run() {
            mIsTimeout = true;
            mSplashAdListener.onAdFailed("timeout");
            dismissSplash(0L);
        }
    };

    final SplashAdListener mSplashAdListener;

    private final Activity activity;

    private final ViewGroup container;

    private final int background;

    private View adView;

    public SplashAd(Activity activity, ViewGroup container, int background, SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.background = background;
        this.mSplashAdListener = listener;
    }

    public void requestAd(String positionId) {
        mIsTimeout = false;
        mHandler.postDelayed(mTimeoutGuard, TIMEOUT_MILLIS);
        new NativeAd(activity, positionId).requestAdInfo(1, new SplashAdInfoListener(this));
    }

    void buildView() {
        mHandler.removeCallbacks(mTimeoutGuard);
        TextView view = new TextView(activity);
        view.setText(mAdInfo.title);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(background);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSplashAdListener.onAdClick();
            }
        });
        adView = view;
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashAdListener.onAdPresent();
        dismissSplash(DISPLAY_MILLIS);
    }

    void dismissSplash(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    container.removeView(adView);
                    adView = null;
                    mSplashAdListener.onAdDismissed();
                }
            }
        }, delay);
    }
}
