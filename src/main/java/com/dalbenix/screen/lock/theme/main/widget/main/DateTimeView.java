/*
 * Builds the header's texts from three sources: the system clock formatted with fixed patterns,
 * the next-alarm system setting, and the cached WeatherInfo held by the WeatherManager singleton.
 * onFinishInflate looks up the four TextViews and fills them once. startMonitor and stopMonitor
 * are paired around the receiverRegistered flag to register and unregister timeReceiver. Weather
 * callbacks are re-posted as WeatherRefresher runnables, so updateWeather runs through this view's
 * message queue. A tap on the visible weather text asks the ContentView supplied by the owner to
 * show page 2.
 */
package com.dalbenix.screen.lock.theme.main.widget.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.base.weather.WeatherDataUtils;
import com.dalbenix.screen.lock.theme.base.weather.WeatherManager;
import com.dalbenix.screen.lock.theme.base.weather.bean.WeatherInfo;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.ContentView;
import com.dalbenix.screen.lock.theme.main.widget.FontProvider;
import com.dalbenix.screen.lock.theme.main.widget.weather.WeatherIconMapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock-screen header that shows the time, a date line, the next alarm and the current weather. It
 * listens for time broadcasts only while monitoring, and for weather updates while attached (the
 * weather manager outlives the lock's views; what came while detached is shown on attach).
 */
public class DateTimeView extends RelativeLayout implements View.OnClickListener,
        WeatherManager.WeatherListener {

    /**
     * The pattern is always 24-hour, whatever the user's setting. The 12/24-hour choice only adds
     * an AM/PM marker to the date line in updateTime.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
            Locale.getDefault());
    /**
     * Shows the full weekday plus month-day, for example "Monday 01-02" in an English locale. Both
     * formats take the default locale once, when the view is constructed.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE MM-dd",
            Locale.getDefault());

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run in declaration order before this body, so intentFilter already
        // exists and holds TIME_TICK. Adding these two actions means a manual clock or time-zone
        // change also reaches the registered receiver.
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The listener is added before the cache is read, so an update arriving between the
            // two steps still triggers a refresh. It is paired with removeListener in
            // onDetachedFromWindow.
            WeatherManager.getInstance().addListener(this);
            updateWeather();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeatherManager.getInstance().removeListener(this);
    }

    private TextView timeView;
    private TextView monthView;
    private TextView clockView;
    private TextView weatherView;

    /**
     * This flag is true only between a registering startMonitor and the next stopMonitor. It keeps
     * register and unregister calls balanced; Context throws if asked to unregister a receiver
     * that is not registered.
     */
    private boolean receiverRegistered;

    /**
     * This format is created lazily, the first time updateTime sees 12-hour mode.
     */
    private SimpleDateFormat amPmFormat;

    private IntentFilter intentFilter = new IntentFilter(
            Intent.ACTION_TIME_TICK);

    /**
     * A single instance is kept, so the object that is unregistered is the same one that was
     * registered.
     */
    private final BroadcastReceiver timeReceiver = new TimeReceiver(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The results are used without null checks, so the inflated layout must contain all four
        // ids.
        timeView = (TextView) findViewById(MainResources.IdRes.tv_time);
        timeView.setTypeface(FontProvider.getBoldTypeface(getContext()));
        monthView = (TextView) findViewById(MainResources.IdRes.tv_month);
        monthView.setTypeface(FontProvider.getRegularTypeface(getContext()));
        clockView = (TextView) findViewById(MainResources.IdRes.tv_clock);
        clockView.setTypeface(FontProvider.getRegularTypeface(getContext()));
        weatherView = (TextView) findViewById(MainResources.IdRes.tv_weather);
        weatherView.setTypeface(FontProvider.getRegularTypeface(getContext()));
        weatherView.setOnClickListener(this);
        // The views are filled right away, so the header is not blank before the first tick or the
        // first startMonitor call.
        updateTime();
        updateAlarm();
        updateWeather();
    }

    public void startMonitor() {
        // Ticks are not received while the receiver is unregistered, so the clock is refreshed at
        // the moment of registration.
        if (!receiverRegistered) {
            getContext().registerReceiver(timeReceiver, intentFilter);
            updateTime();
            receiverRegistered = true;
        }
        // No broadcast here tracks the alarm or the weather, so both are re-read on every start,
        // even when the receiver was already registered.
        updateAlarm();
        updateAlarm();
        updateWeather();
    }

    final void updateWeather() {
        WeatherInfo info = WeatherManager.getInstance().getWeatherInfo();
        // This returns early when there is no cached weather yet, or before onFinishInflate has
        // found weatherView. In both cases the view is left unchanged.
        if (info == null) {
            return;
        }
        if (weatherView == null) {
            return;
        }
        // Only a missing resource is caught. In that case the text may already be set, but the
        // visibility is not changed.
        try {
            // The temperature is converted to the unit chosen by LockBroadcasts.isWeatherCelsius.
            // If formatTemperature yields 23 and weatherText is "Sunny", the text reads "23°
            // Sunny".
            String temperature = String.valueOf(WeatherDataUtils
                    .formatTemperature(
                            LockBroadcasts.isWeatherCelsius(getContext()),
                            (float) info.data.current.temp));
            weatherView.setText(temperature + "° " + info.data.current.weatherText);
            weatherView
                    .setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(
                                    WeatherIconMapper
                                            .getIconRes(info.data.current.type)), null,
                            null, null);

            // The view is made visible only after the text and the left-hand icon are set. This
            // also undoes an earlier hideWeather.
            weatherView.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void stopMonitor() {
        // This is a no-op unless startMonitor registered the receiver.
        if (receiverRegistered) {
            receiverRegistered = false;
            getContext().unregisterReceiver(timeReceiver);
        }
    }

    public void updateAlarm() {
        // The system stores the next alarm here as preformatted text. A null or empty value falls
        // back to the alarm_empty string.
        String nextAlarm = Settings.System.getString(getContext()
                        .getContentResolver(),
                Settings.System.NEXT_ALARM_FORMATTED);
        if (TextUtils.isEmpty(nextAlarm)) {
            nextAlarm = getContext().getResources().getString(
                    MainResources.StringRes.alarm_empty);
        }
        // A fixed locale is used, so the case mapping does not depend on the device language.
        nextAlarm = nextAlarm.toUpperCase(Locale.CHINA);
        // clockView is not null-checked here, so this must run after onFinishInflate.
        clockView.setText(nextAlarm);
    }

    /**
     * This stays null until the owner calls setContentView; onClick checks for that.
     */
    private ContentView contentView;

    public void setContentView(ContentView contentView) {
        this.contentView = contentView;
    }

    public void updateTime() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        String clockText;
        // Example: Monday 2 January at 14:05, in 12-hour mode and an English locale. timeView
        // shows "14:05" and monthView shows "Monday 01-02  PM". In 24-hour mode the suffix is
        // dropped.
        if (DateFormat.is24HourFormat(getContext())) {
            clockText = dateFormat.format(date);
        } else {
            if (amPmFormat == null) {
                amPmFormat = new SimpleDateFormat("a",
                        Locale.getDefault());
            }
            clockText = dateFormat.format(date) + "  "
                    + amPmFormat.format(date);
        }
        String timeText = timeFormat.format(date);
        // The method is public and can run before inflation, so each view is checked.
        if (timeView != null) {
            timeView.setText(timeText);
        }
        if (monthView != null) {
            monthView.setText(clockText);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the weather text is hidden or INVISIBLE, or when no ContentView
        // has been set.
        if (v == weatherView && contentView != null
                && weatherView.getVisibility() == VISIBLE) {
            contentView.goToPage(2);
        }
    }

    @Override
    public void onWeatherUpdated(WeatherInfo info) {
        // The refresh is posted, so updateWeather touches the views on this view's thread whatever
        // thread delivers the update.
        post(new WeatherRefresher(this));
    }

    public void hideWeather() {
        if (weatherView != null) {
            // INVISIBLE keeps the view's layout space. The next successful updateWeather makes it
            // VISIBLE again.
            weatherView.setVisibility(View.INVISIBLE);
        }
    }
}
