/*
 * Top-level lock layout that sizes and places the paged content between the status bar and the
 * bottom icons, and lifts the bottom widgets above the navigation bar. It routes touches to a
 * DragCallback gesture handler. The content view reports its vertical drags to this view, which
 * passes each one to the superclass first. It then maps the drag offset to the indicator rate and
 * the phone and camera icon rate, and starts or fades the wallpaper effect. On release it plays
 * matching animations and sends broadcasts and tracking events, and it keeps the dot count and
 * music visibility in line with the settings.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.base.ChildDispatchLayout;
import com.dalbenix.screen.lock.theme.main.widget.base.ScaleIconView;
import com.dalbenix.screen.lock.theme.main.widget.controller.DragCallback;
import com.dalbenix.screen.lock.theme.main.widget.effects.EffectWallpaperWidget;
import com.dalbenix.screen.lock.theme.main.widget.music.MusicView;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.theme.util.RomUtils;

/**
 * 根布局
 */
public class RootView extends ChildDispatchLayout {

    /**
     * Public widget references, assigned in onFinishInflate and null before it.
     */
    public IndicatorView indicatorView;
    public ContentView contentView;
    public ScaleIconView phoneView, cameraView;
    public ImageView dragLeftView, dragRightView;

    /**
     * Created in the constructor, so it already exists when the first layout calls savePositions.
     */
    private DragCallback gestureHandler;

    private MusicView musicView;
    private EffectWallpaperWidget effectWidget;

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs before the child views are inflated, some of which compute pixel sizes in their own
        // field initialisers.
        DrawUtils.resetDensity(context);

        Logger.log(String.valueOf(RomUtils.isDebuggable(context)));

        // 手势处理器
        gestureHandler = new DragCallback(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = (ContentView) findViewById(MainResources.IdRes.view_content);
        contentView.setOnLockScrollListener(this);

        dragLeftView = (ImageView) findViewById(MainResources.IdRes.drag_left);
        phoneView = (ScaleIconView) findViewById(MainResources.IdRes.view_phone);
        dragRightView = (ImageView) findViewById(MainResources.IdRes.drag_right);
        cameraView = (ScaleIconView) findViewById(MainResources.IdRes.view_camera);

        indicatorView = (IndicatorView) findViewById(MainResources.IdRes.view_indicator);
        // Three dots when weather is on and two otherwise, matching whether ContentView keeps its
        // weather page.
        indicatorView.setPageCount(LockBroadcasts.isWeatherOpen(getContext())?3:2);

        musicView = (MusicView) findViewById(MainResources.IdRes.widget_music);
        effectWidget = (EffectWallpaperWidget) findViewById(MainResources.IdRes.effect_wallpaper);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    	//调整内容布局高度
        int contentHeight = getMeasuredHeight() - DrawUtils.navBarHeight - DrawUtils.getStatusBarHeight(getContext()) - phoneView.getMeasuredHeight();
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 微调content布局位置
        int top = contentView.getTop() + DrawUtils.getStatusBarHeight(getContext());
        contentView.layout(
                contentView.getLeft(), 
                top, 
                contentView.getRight(), 
                top + contentView.getMeasuredHeight());


        //exclude navigation bar
        int navHeight = DrawUtils.navBarHeight;
        if(navHeight > 0){
        	offsetViewVertically(dragLeftView,navHeight);
        	offsetViewVertically(dragRightView,navHeight);
        	offsetViewVertically(phoneView,navHeight);
        	offsetViewVertically(cameraView,navHeight);
        	offsetViewVertically(indicatorView, navHeight);
        }
        
        // save ui positions in gesture handler
        gestureHandler.savePositions();
    }
    
    
    /**
     * A positive offset moves the view up while keeping its size.
     */
    public void offsetViewVertically(View view,int offset){
    	view.layout(view.getLeft(), view.getTop()-offset, view.getRight(), view.getBottom()-offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 由手势处理器决定是否拦截事件
        return gestureHandler.shouldIntercept(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaching here is consumed, so the rest of the gesture keeps arriving here.
        gestureHandler.processTouch(event);
        return true;
    }

    @Override
    public void onEvent(Bundle bundle) {
        // A null bundle is ignored. The password-page and write-settings events shift the content
        // down by verticalThreshold + 10 and are not passed on. All other events reach the
        // superclass, after the dot count is refreshed on a weather switch.
        if (bundle != null) {
            if (bundle.getBoolean("enter_password_page")) {
                contentView.setTranslationY(contentView.verticalThreshold + 10);
            } else if (bundle.getBoolean("obtain_write_setting_permission")) {
                contentView.setTranslationY(contentView.verticalThreshold + 10);
                LockBroadcasts.sendUnlockBehavior(getContext(), null, "action_set_write_settings_permission");
            } else {
            	if (bundle.getBoolean("weather_switch_change", false)){
            		indicatorView.setPageCount(LockBroadcasts.isWeatherOpen(getContext())?3:2);
            	}
                super.onEvent(bundle);
            }
        }
    }

    @Override
    public void onScrollReset() {
        super.onScrollReset();
        effectWidget.startAnimation(0, null);
    }

    @Override
    public void onScrollProgress(float offset) {
        super.onScrollProgress(offset);
        // Upward drags give negative offsets and therefore a positive rate. With verticalThreshold
        // 300, offset -150 gives 150 * 2 / 300 = 1, and -300 gives 2, the upper clamp.
        float rate = -offset * 2 / contentView.verticalThreshold;
        if (rate < 0) rate = 0;
        else if (rate > 2) rate = 2;

        // Running indicator and icon animations are cleared first so they don't overwrite the
        // value set by the drag.
        indicatorView.clearAnimation();
        indicatorView.setRateIndexCapped(rate);

        // The icons use the rate capped at 1 and get 1 - rate, e.g. 0.6 for rate 0.4, reaching 0
        // at half the threshold.
        if (rate > 1) rate = 1;
        phoneView.clearAnimation();
        phoneView.setViewRate(1 - rate);
        cameraView.clearAnimation();
        cameraView.setViewRate(1 - rate);
        
        // At rest the effect starts immediately; mid-drag it fades out.
        if (rate == 0) {
            effectWidget.startAnimation(0, null);
        } else {
            effectWidget.fadeOutAnimation(0, null);
        }
    }

    @Override
    public void onScrollRelease(boolean decelerate, float offset) {
        // The superclass handles the content release first; the indicator then animates to 2.5
        // when decelerate is true, or back to 0.
        super.onScrollRelease(decelerate, offset);
        phoneView.playScaleAnimation(decelerate);
        cameraView.playScaleAnimation(decelerate);
        indicatorView.animateRate(decelerate);

        // Decelerate matches slideTo's away flag. True slides content away, cancels the effect and
        // sends the unlock behavior. False bounces back and restarts the effect.
        if (decelerate) {
            effectWidget.cancelAnimation();
            LockBroadcasts.sendUnlockBehavior(getContext(), null, null);
            LockBroadcasts.sendTrackEvent(getContext(), "default_theme_main", "lock");
        } else {
            effectWidget.startAnimation(0, null);
            LockBroadcasts.sendTrackEvent(getContext(), "default_theme_main", "unlock");
        }
        
    }

    public void lockAnimated() {
        // Calls the superclass release directly with decelerate true and the view height as
        // offset, so the broadcast and tracking events in this class's onScrollRelease are not
        // sent.
        super.onScrollRelease(true, getHeight());
        phoneView.playScaleAnimation(true);
        cameraView.playScaleAnimation(true);
        indicatorView.animateRate(true);
        effectWidget.cancelAnimation();
    }

    @Override
    public void onPageScrollStateChanged(int pageIndex) {
        // The indicator highlight follows the index reported here, and every change is tracked as
        // page_to_ plus the index.
        super.onPageScrollStateChanged(pageIndex);
        indicatorView.setIndicatorIndex(pageIndex);
        LockBroadcasts.sendTrackEvent(getContext(), "default_theme_main", "page_to_" + pageIndex);
    }

    @Override
    public void showLock() {
        super.showLock();
        // Music visibility is re-read from the setting each time the lock is shown.
        if (LockBroadcasts.isMusicEnabled(getContext())) {
            musicView.setVisibility(VISIBLE);
        } else {
            musicView.setVisibility(GONE);
        }
    }

    @Override
    public void startUiMonitor() {
        // Resets both icons to full rate and the indicator to rate 0, clearing leftover
        // animations, so the screen starts at rest.
        super.startUiMonitor();
        musicView.onResume();
        phoneView.setVisibility(VISIBLE);
        phoneView.clearAnimation();
        phoneView.setViewRate(1);
        cameraView.setVisibility(VISIBLE);
        cameraView.clearAnimation();
        cameraView.setViewRate(1);
        indicatorView.setRateIndexCapped(0);
    }

    @Override
    public void stopUiMonitor() {
        super.stopUiMonitor();
        musicView.cancelHide();
        // Stopping and dismissing both leave the indicator at rate 0.
        indicatorView.setRateIndexCapped(0);
    }

    @Override
    public void dismissLock() {
        // Music is stopped before the superclass dismisses the lock.
        musicView.onStop();
        super.dismissLock();
        indicatorView.setRateIndexCapped(0);
    }
}
