/*
 * Refresh control with an icon and a label. startAnimation swaps in an animated drawable and
 * starts it; showUpdateTime puts the still selector icon back and shows a fixed prefix followed by
 * the given time.
 */
package com.dalbenix.screen.lock.theme.main.widget.weather;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.theme.main.MainResources.DrawableIds;
import com.dalbenix.screen.lock.theme.main.MainResources.IdRes;
import com.dalbenix.screen.lock.theme.main.widget.FontProvider;

public class WeatherRefreshPanel extends LinearLayout {

    private TextView text;
    private ImageView icon;

    public WeatherRefreshPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        text = (TextView) findViewById(IdRes.refresh_text);
        text.setTypeface(FontProvider.getFont(getContext()));
        icon = (ImageView) findViewById(IdRes.refresh_icon);
    }

    public void startAnimation() {
        // The drawable from this resource must implement Animatable, or the cast below throws
        // ClassCastException.
        icon.setImageResource(DrawableIds.weather_refresh_animation);
        ((Animatable) icon.getDrawable()).start();
    }

    public void showUpdateTime(String timeValue) {
        icon.clearAnimation();
        // Replacing the image resource drops the animated drawable, which is what ends a running
        // refresh animation; clearAnimation only affects view animations.
        icon.setImageResource(DrawableIds.weather_refresh_selector);
        text.setText("已更新 " + timeValue);
    }
}
