/*
 * A paged layout holding the main, settings and weather pages that translates and fades itself as
 * a vertical lock drag moves. It starts the current page's monitoring and stops the others'
 * whenever a page is selected. The weather page is detached and reattached to follow the weather
 * setting. Weather events are handled here before any other event goes to the superclass. Drag
 * callbacks move the whole layout but reach the main page only while page 1 is current, and a
 * release either slides the content away with a fade or bounces it back to rest.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.base.weather.WeatherManager;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.animation.SlideAnimations;
import com.dalbenix.screen.lock.theme.main.widget.base.PagedScrollLayout;
import com.dalbenix.screen.lock.theme.main.widget.main.MainView;
import com.dalbenix.screen.lock.theme.main.widget.setting.SettingsWidget;
import com.dalbenix.screen.lock.theme.main.widget.weather.WeatherPanel;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.core.util.DrawUtils;

public class ContentView extends PagedScrollLayout {

    private MainView mainView;
    private SettingsWidget settingsView;
    /**
     * Assigned in onFinishInflate and null before it; weatherView keeps its reference even while
     * the panel is removed from the layout.
     */
    private WeatherPanel weatherView;

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mainView = (MainView) findViewById(MainResources.IdRes.widget_lock_main_view); // find main page
        mainView.setContentView(this);
        settingsView = (SettingsWidget) findViewById(MainResources.IdRes.view_settings);
        weatherView = (WeatherPanel) findViewById(MainResources.IdRes.view_weather);
        // Removing the panel while keeping the field is what later lets onEvent add the same panel
        // back.
        if (!LockBroadcasts.isWeatherOpen(getContext())) {
            removeView(weatherView);
        }
    }

    @Override
    public void onEvent(Bundle bundle) {

        // Keys are checked in order: weather switch, temperature unit, then weather content, and
        // only a bundle matching none of them reaches the superclass.
        if (bundle.getBoolean("weather_switch_change", false)) {
            if (weatherView != null) {
                if (LockBroadcasts.isWeatherOpen(getContext())) {
                    // A null parent means the panel is currently detached, so this check keeps it
                    // from being added twice.
                    if (weatherView.getParent() == null) {
                        addView(weatherView);
                    }
                } else {
                    removeView(weatherView);
                    // When weather is switched off, the main page is also told to hide its
                    // date/time weather.
                    mainView.hideDateTimeWeather();
                }
            }
            Logger.log("weather_switch_change : " + LockBroadcasts.isWeatherOpen
                    (getContext()));
        } else if (bundle.getBoolean("weather_temp_until_change", false)) {
            if (weatherView != null) {
                weatherView.setCelsius(LockBroadcasts.isWeatherCelsius
                        (getContext()));
            }
        } else {
            // A non-null content string goes to the weather manager singleton; a missing key falls
            // through to the superclass.
            String content = bundle.getString("weather_content_change");
            if (content != null) {
                WeatherManager.getInstance().onContentChange(content);
            } else {
                super.onEvent(bundle);
            }
        }

    }

    @Override
    public void onPageSelected(int pageIndex) {
        // Every selection resets the vertical offset and switches which page is monitored.
        super.onPageSelected(pageIndex);
        startUiMonitor();
    }


    @Override
    public void startUiMonitor() {
        // Offset 0 also restores full alpha through the formula in setVerticalOffset.
        setVerticalOffset(0);

        int currentPage = getCurrentPage();
        // Page 0 starts the settings monitor, page 1 the main one and page 2 the weather one,
        // stopping the other two. The weather panel is touched only while attached, and any other
        // index changes nothing.
        switch (currentPage) {
            case 0:
                if (mainView != null) {
                    mainView.stopUiMonitor();
                }
                if (settingsView != null) {
                    settingsView.startUiMonitor();
                }
                if (weatherView != null && weatherView.getParent() != null) {
                    weatherView.stopUiMonitor();
                }
                break;
            case 1:
                if (mainView != null) {
                    mainView.startUiMonitor();
                }
                if (settingsView != null) {
                    settingsView.stopUiMonitor();
                }
                if (weatherView != null && weatherView.getParent() != null) {
                    weatherView.stopUiMonitor();
                }
                break;
            case 2:
                if (weatherView != null && weatherView.getParent() != null) {
                    weatherView.startUiMonitor();
                }
                if (mainView != null) {
                    mainView.stopUiMonitor();
                }
                if (settingsView != null) {
                    settingsView.stopUiMonitor();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onScrollReset() {
        // A slide animation built from -60 dp in pixels over 500 ms plays on every reset, while
        // the main page is notified only when current.
        startAnimation(SlideAnimations.createSlideAnimation(DrawUtils.dpToPx(-60), 500L));
        if (getCurrentPage() == 1) {
            mainView.onScrollReset();
        }
    }

    @Override
    public void onScrollProgress(float offset) {
        // The offset is truncated to int, and setVerticalOffset clamps positive values to 0, so
        // only upward drags move or fade the view.
        setVerticalOffset((int) offset);
        if (getCurrentPage() == 1) {
            mainView.onScrollProgress(offset);
        }
    }

    @Override
    public void onScrollCancel() {
        if (getCurrentPage() == 1) {
            mainView.onScrollCancel();
        }
    }

    @Override
    public void onScrollRelease(boolean decelerate, float offset) {
        // The main page is notified before slideTo replaces the view's translation and starts the
        // release animation.
        if (getCurrentPage() == 1) {
            mainView.onScrollRelease(decelerate, offset);
        }
        slideTo((int) offset, decelerate);
    }

    /**
     * Clamps the offset to at most 0 and translates by it, fading linearly: 1 at 0, 0.5 at
     * -verticalThreshold, 0 at -2 * verticalThreshold. For example, threshold 300 and offset -150
     * give (600 - 150) / 600 = 0.75. Values past -600 go negative and are clamped by setViewAlpha.
     */
    public void setVerticalOffset(int offset) {
        if (offset > 0) {
            offset = 0;
        }
        setTranslationY(offset);
        // alpha follows the offset
        float alpha = (float) (verticalThreshold * 2 + offset) / (verticalThreshold * 2);
        setViewAlpha(alpha);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The superclass and children get the key first. If none consumes it, only a Back press on
        // page 0 is handled here, returning to page 1; any other unconsumed key yields false.
        boolean consumed = super.dispatchKeyEvent(event);
        if (!consumed) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent
                    .KEYCODE_BACK) {
                if (currentPage == 0) {
                    goToPage(1);
                    return true;
                }
            }
            return false;
        }
        return true;

    }

    @Override
    public void onPageScrolled(int offset) {
        super.onPageScrolled(offset);
        // mainView is null until onFinishInflate, hence the check before forwarding each scroll
        // offset.
        if (mainView != null) {
            mainView.refreshNotifier(offset);
        }
    }


    /**
     * Clamped to [0,1] because setVerticalOffset yields negative values for drags past twice
     * verticalThreshold.
     */
    public void setViewAlpha(float alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        setAlpha(alpha);
    }

    /**
     * When away is true, content is placed at -screenHeight and animated from offset + screenHeight
     * above that. The visible motion therefore starts at offset, e.g. -200 with height 1920 starts
     * the delta at 1720. It fades out over 300 ms. When away is false, it bounces back to 0 over 500
     * ms and fades in.
     */
    public void slideTo(int offset, boolean away) {
        // Positive offsets are clamped to 0, as in setVerticalOffset.
        if (offset > 0) {
            offset = 0;
        }
        // Alpha is captured before setVerticalOffset overwrites it, so the fade starts from the
        // on-screen value.
        float alpha = getAlpha();
        setViewAlpha(alpha);
        // The final translation is set before the animation starts, so the view stays in its end
        // position once ContentAnimationListener clears the animation.
        setVerticalOffset(away ? -DrawUtils.screenHeight : 0);
        // The Y delta is relative to that new translation and always ends at 0. For example, a
        // bounce back from -200 runs the delta from -200 to 0 over a translation of 0.
        Animation animation = new ContentOffsetAnimation(this, 0, 0, away ? (offset + DrawUtils.screenHeight) : offset,
                0, away, alpha);
        animation.setDuration(away ? 300 : 500);
        if (away) {
            animation.setInterpolator(new DecelerateInterpolator());
        } else {
            animation.setInterpolator(new BounceInterpolator());
        }
        animation.setAnimationListener(new ContentAnimationListener(this));
        startAnimation(animation);
    }

    public MainView getMainView() {
        // Null before onFinishInflate runs.
        return mainView;
    }

}
