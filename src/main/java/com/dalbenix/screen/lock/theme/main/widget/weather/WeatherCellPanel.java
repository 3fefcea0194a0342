/*
 * One weather cell laid out as a top label, an icon and a bottom label, filled by the hourly and
 * daily panels through its three setters. Child views are looked up once after inflation, and both
 * labels get the shared font.
 */
package com.dalbenix.screen.lock.theme.main.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.theme.main.MainResources.IdRes;
import com.dalbenix.screen.lock.theme.main.widget.FontProvider;

public class WeatherCellPanel extends LinearLayout {

    private ImageView icon;
    private TextView upText;
    private TextView downText;

    public WeatherCellPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are found only here, so the setters need inflation to have finished; if they
        // are called earlier, the fields are still null.
        upText = (TextView) findViewById(IdRes.weather_up);
        upText.setTypeface(FontProvider.getFont(getContext()));

        icon = (ImageView) findViewById(IdRes.weather_icon);

        downText = (TextView) findViewById(IdRes.weather_down);
        downText.setTypeface(FontProvider.getFont(getContext()));
    }

    public void setIconType(int iconType) {
        // The numeric type goes through WeatherIconMapper, so any code it does not list shows the
        // unknown icon.
        icon.setImageResource(WeatherIconMapper.getIconRes(iconType));
    }

    public void setUpText(String text) {
        upText.setText(text);
    }

    public void setDownText(String text) {
        downText.setText(text);
    }
}
