/*
 * Drives the lock screen's weather feature end to end against a local weather server. setUp turns
 * the weather on, saves a city and shows the lock, and each test then triggers a fetch or waits
 * for one and reads the rendered text off the lock view. Loopers polls the main looper until the
 * main-page weather line shows the expected text, so checks on the weather page only run once the
 * answer has been rendered. The settings and the saved city are shared state, so a test changes
 * them and calls runUiServices again to make the service act on the new values.
 */
package com.dalbenix.screen.lock.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.base.weather.WeatherManager;
import com.dalbenix.screen.lock.ui.helper.ServiceStarter;
import com.dalbenix.screen.lock.weather.CityStore;
import com.dalbenix.screen.lock.weather.WeatherFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The forecast: LockerUiService fetches the saved city's weather and hands it to the lock theme,
 * which shows it on the main page and the weather page.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerUiServiceWeatherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LockFixture fixture;
    private View lock;

    @Before
    public void setUp() throws Exception {
        fixture = new LockFixture();
        WeatherFixture.startServer(folder.newFolder(), true);
        // The weather is switched on and setting 0 is chosen before the lock is shown, so the
        // first render uses these values; the refresh test later switches the setting to 1.
        AppSettings.update("settings_is_open_weather", true);
        AppSettings.update("settings_weather_until_type", 0);
        CityStore.saveCity(WeatherFixture.BEIJING, "北京");
        // Clears the record of services started by the settings and city writes above, so the
        // record holds only what happens from the lock onward.
        shadowOf(fixture.app).clearStartedServices();
        fixture.lock(true).showLock();
        lock = LockHost.getInstance().getView();
    }

    @After
    public void tearDown() {
        WeatherFixture.stopServer();
    }

    @Test
    public void refreshShowsTheForecastOnBothPages() {
        // The weather page's refresh button goes out as a broadcast and comes back to the service.
        lock.findViewById(R.id.weather_refresh_panel).performClick();
        fixture.runUiServices();
        // Waits until the fetched answer reaches the main page, where one line combines the
        // temperature and the condition.
        Loopers.idleUntil(() -> text(R.id.tv_weather).equals("22° 晴"));

        assertEquals("22", text(R.id.weather_activity_head_temp));
        assertEquals("北京", text(R.id.weather_activity_head_city));
        assertEquals("2023/11/14", text(R.id.weather_activity_head_date));
        assertEquals("已更新 22:00", text(R.id.refresh_text));
        // Six hours from the data's hour, across midnight; temperatures rounded.
        ViewGroup hours = lock.findViewById(R.id.weather_hour_preview);
        // The six cells start at 22:00: index 0 is 22:00, index 1 is 23:00, index 2 wraps to 00:00
        // and index 5 is 03:00.
        assertEquals("22:00 1°", cell(hours, 0));
        assertEquals("00:00 3°", cell(hours, 2));
        assertEquals("03:00 6°", cell(hours, 5));
        // Days from the data's day on, the first called today.
        ViewGroup days = lock.findViewById(R.id.weather_days_preview);
        assertEquals("今天 14°/-14°", cell(days, 0));
        assertEquals("11/15 15°/-15°", cell(days, 1));

        // Setting 1 redraws the same forecast with other numbers: the head temperature 22 becomes
        // 71, the first hour's 1° becomes 34°, and the first day's 14°/-14° becomes 57°/7°.
        AppSettings.update("settings_weather_until_type", 1);
        fixture.runUiServices();
        assertEquals("71", text(R.id.weather_activity_head_temp));
        assertEquals("22:00 34°", cell(hours, 0));
        assertEquals("今天 57°/7°", cell(days, 0));
    }

    @Test
    public void theLockServiceFetchesTheWeatherWhenItStarts() {
        // setUp started the program with the weather on and a city saved, and asked for no refresh
        Loopers.idleUntil(() -> text(R.id.tv_weather).equals("22° 晴"));
        assertEquals("北京", text(R.id.weather_activity_head_city));
    }

    @Test
    public void failedAnswerKeepsTheWeatherAndWeatherOffDropsIt() {
        ServiceStarter.ServiceActions.refreshWeather();
        fixture.runUiServices();
        Loopers.idleUntil(() -> text(R.id.tv_weather).equals("22° 晴"));

        // The server knows no weather for this city and answers {"status":0}.
        CityStore.saveCity("101999999", "未知");
        fixture.runUiServices();
        // The unknown city's answer changes nothing on screen, so there is no condition to wait
        // on; the test waits a fixed second, then checks that the previous city and weather line
        // are still shown.
        Loopers.idleFor(1000);
        assertEquals("北京", text(R.id.weather_activity_head_city));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tv_weather).getVisibility());

        // The page is kept before the switch so that its detachment can be checked once the
        // weather page is removed from the lock.
        View page = lock.findViewById(R.id.view_weather);
        AppSettings.update("settings_is_open_weather", false);
        fixture.runUiServices();
        assertNull(page.getParent());
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.tv_weather).getVisibility());
        // no old weather line at the next screen-on; switched on again, the weather is fetched anew
        fixture.showLock();
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.tv_weather).getVisibility());
        // The known city is saved again so that the renewed fetch has weather to show.
        CityStore.saveCity(WeatherFixture.BEIJING, "北京");
        AppSettings.update("settings_is_open_weather", true);
        fixture.runUiServices();
        Loopers.idleUntil(() -> lock.findViewById(R.id.tv_weather).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDroppedThemeViewLetsGoOfTheWeather() {
        View dateTime = lock.findViewById(R.id.view_date_timer);
        // Reads the manager's private listener list by reflection and keeps that list object, so
        // the checks after the reset see any changes made to it in place.
        List<?> listeners = ReflectionHelpers.getField(WeatherManager.getInstance(), "listeners");
        int attached = listeners.size();
        // the theme's view is dropped and built anew, as after a theme change
        LockHost.getInstance().getView().reset();
        // An unchanged size means the rebuilt view's listener took the dropped one's place instead
        // of being added beside it.
        assertEquals(attached, listeners.size());
        assertFalse(listeners.contains(dateTime));
    }

    /**
     * Casts the view with that id to TextView, so the id must name a text view inside the lock.
     */
    private String text(int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    /**
     * Returns one forecast cell as its upper and lower text joined by a space; for example, 22:00
     * and 1° give 22:00 1°.
     */
    private static String cell(ViewGroup panel, int index) {
        View cell = panel.getChildAt(index);
        return ((TextView) cell.findViewById(R.id.weather_up)).getText() + " "
                + ((TextView) cell.findViewById(R.id.weather_down)).getText();
    }
}
