/*
 * Full weather view for the lock screen. It inflates its own layout into itself, then shows the
 * current temperature, description, city and date in a header, with hourly and daily rows below
 * and a refresh control. Every redraw goes through updateViews, which reads the cached WeatherInfo
 * from the WeatherManager singleton. updateViews runs on attach, when the base starts its UI
 * monitor, on a unit change, and through a posted WeatherViewUpdater whenever the manager reports
 * new weather. Clicks on refresh or settings are turned into broadcasts.
 */
package com.dalbenix.screen.lock.theme.main.widget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbenix.screen.lock.theme.base.ScreenLifecycleRelativeLayout;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.base.weather.WeatherDataUtils;
import com.dalbenix.screen.lock.theme.base.weather.WeatherManager;
import com.dalbenix.screen.lock.theme.base.weather.bean.WeatherInfo;
import com.dalbenix.screen.lock.theme.main.MainResources.IdRes;
import com.dalbenix.screen.lock.theme.main.MainResources.LayoutRes;
import com.dalbenix.screen.lock.theme.main.widget.FontProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherPanel extends ScreenLifecycleRelativeLayout implements View.OnClickListener,
        WeatherManager.WeatherListener {

    /**
     * Both formats use the default locale and time zone; timeFormat gives the refresh label's time
     * and dateFormat the header date.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private WeatherHourlyPanel hourlyPanel;
    private WeatherForCastPanel forecastPanel;
    private WeatherRefreshPanel refreshPanel;

    private TextView headTemp;
    private TextView headWeather;
    private TextView headCity;
    private TextView headDate;
    private View settingButton;

    private boolean celsius;

    public WeatherPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with the shared manager while attached, so updates arrive through
        // onWeatherUpdated; the manager outlives the lock's views. What came while detached is
        // drawn now.
        WeatherManager.getInstance().addListener(this);
        updateViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach pairs with the registration on attach, so the manager keeps no
        // reference to a detached panel.
        WeatherManager.getInstance().removeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout is inflated with this panel as parent and attached, so the findViewById calls
        // below search the inflated children.
        LayoutInflater.from(getContext()).inflate(LayoutRes.widget_weather, this, true);

        TextView mEveryHourTV = (TextView)findViewById(IdRes.weather_every_hour);
        mEveryHourTV.setTypeface(FontProvider.getFont(getContext()));
        hourlyPanel = (WeatherHourlyPanel) findViewById(IdRes.weather_hour_preview);

        TextView mEveryDayTV = (TextView)findViewById(IdRes.weather_everyday);
        mEveryDayTV.setTypeface(FontProvider.getFont(getContext()));
        forecastPanel = (WeatherForCastPanel) findViewById(IdRes.weather_days_preview);

        headTemp = (TextView) findViewById(IdRes.weather_activity_head_temp);
        headTemp.setTypeface(FontProvider.getBoldFont(getContext()));
        headWeather = (TextView) findViewById(IdRes.weather_activity_head_weather);
        headWeather.setTypeface(FontProvider.getBoldFont(getContext()));
        headCity = (TextView) findViewById(IdRes.weather_activity_head_city);
        headCity.setTypeface(FontProvider.getFont(getContext()));
        headDate = (TextView) findViewById(IdRes.weather_activity_head_date);
        headDate.setTypeface(FontProvider.getFont(getContext()));
        settingButton = findViewById(IdRes.weather_activity_head_setting);
        settingButton.setOnClickListener(this);

        // The first unit comes from the stored setting. setCelsius replaces it later.
        celsius = LockBroadcasts.isWeatherCelsius(getContext());

        refreshPanel = (WeatherRefreshPanel) findViewById(IdRes.weather_refresh_panel);
        refreshPanel.setOnClickListener(this);
    }

    @Override
    public void startUiMonitor() {
        super.startUiMonitor();
        updateViews();
    }

    public void updateViews() {
        WeatherInfo weather = WeatherManager.getInstance().getWeatherInfo();
        // With no cached weather or no data nothing is touched, and the views keep their previous
        // content; when data is present, its current and city members are expected to be set too.
        if (weather != null && weather.data != null) {
            long time = weather.data.time;
            hourlyPanel.setHourly(celsius, time, weather.data.hourly);
            forecastPanel.setForecast(celsius, time, weather.data.daily);

            headTemp.setText(String.valueOf(WeatherDataUtils.formatTemperature(celsius, (float) weather.data.current.temp)));
            headWeather.setText(weather.data.current.weatherText);
            headCity.setText(weather.data.city.name);
            headDate.setText(dateFormat.format(new Date(time)));
            findViewById(IdRes.weather_activity_head_weather_degree).setVisibility(View.VISIBLE);

            // DateFormat.format treats the long as epoch milliseconds. showUpdateTime also swaps
            // out the spinning icon, so any redraw with data ends a refresh animation.
            refreshPanel.showUpdateTime(timeFormat.format(time));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == refreshPanel) {
            refreshPanel.startAnimation();

            LockBroadcasts.sendWeatherRefresh(getContext());
        } else if (view == settingButton) {
            LockBroadcasts.sendUnlockBehavior(getContext(), null, "action_weather_setting_page");
        }
    }

    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
        updateViews();
    }

    @Override
    public void onWeatherUpdated(WeatherInfo weather) {
        // The passed weather is ignored because the posted updater rereads the manager. View.post
        // runs it on the UI thread, so listener calls from other threads never touch views
        // directly.
        post(new WeatherViewUpdater(this));
    }
}
