/*
 * Robolectric tests for the weather settings screen. Each test starts with weather on, unit 0 and
 * no stored city, and clears started services. One test works the switch, unit and city rows
 * against a city saved by hand. Two tests place the phone's last known location and let the screen
 * ask the weather server for the city. They check that the city is shown, and saved only when auto
 * position is on. A server without its city list leaves the row at its placeholder.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.service.LockerUiService;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;
import com.dalbenix.screen.lock.weather.CityStore;
import com.dalbenix.screen.lock.weather.WeatherFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The weather settings (WeatherActivity) and locating the phone's city through the server's
 * city/gps.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * A fresh folder per test for the weather server's data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Unit type 0 shows Celsius, and an empty city info string means no city is stored.
        AppSettings.update("settings_is_open_weather", true);
        AppSettings.update("settings_weather_until_type", 0);
        AppSettings.update("settings_weather_city_info", "");
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        // Stops any server a test started so that the next test can start its own.
        WeatherFixture.stopServer();
    }

    @Test
    public void switchUnitAndCityEntry() throws Exception {
        // With auto position off, the screen shows the saved city rather than locating the phone.
        AppSettings.update("settings_is_auto_position", false);
        CityStore.saveCity(WeatherFixture.BEIJING, "北京");
        WeatherActivity activity = open();
        SettingItemView weather = activity.findViewById(R.id.weather_switch);
        SettingItemView until = activity.findViewById(R.id.weather_until);
        assertTrue(weather.isChecked());
        assertFalse(((SettingItemView) activity.findViewById(R.id.weather_auto_position)).isChecked());
        assertEquals("北京", switchText(activity, R.id.weather_position));
        assertEquals("摄氏度 (℃)", switchText(activity, R.id.weather_until));

        // Cleared again after opening, so the next started service is the one the switch sends.
        shadowOf(app).clearStartedServices();
        click(weather);
        assertFalse(AppSettings.weatherOpen);
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(LockerUiService.class.getName(), refresh.getComponent().getClassName());
        // The refresh is sent with action_refresh_settings and the changed key in its "data"
        // extra.
        assertEquals("action_refresh_settings", refresh.getAction());
        assertEquals("settings_is_open_weather", refresh.getStringExtra("data"));

        click(until);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 is Fahrenheit. A null view is enough because only the position and id are passed
        // on.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(1, AppSettings.weatherUntilType);
        assertEquals("华氏度 (℉)", switchText(activity, R.id.weather_until));

        click(activity.findViewById(R.id.weather_position));
        // The position row opens the city chooser instead of a dialog.
        assertEquals(CityChoiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoPositionSavesTheCityNearestToThePhone() throws Exception {
        WeatherFixture.startServer(folder.newFolder(), false);
        // These coordinates must resolve to Shanghai, code 101020100, through the server.
        phoneAt(LocationManager.NETWORK_PROVIDER, 31.0, 121.3);
        AppSettings.update("settings_is_auto_position", false);
        WeatherActivity activity = open();
        // Located and shown, but with auto position off not saved.
        Loopers.idleUntil(() -> "上海".equals(switchText(activity, R.id.weather_position)));
        // Nothing is saved while auto position is off.
        assertNull(CityStore.getSavedCityCode());

        // Turning auto position on saves the located city, which arrives later, hence the wait
        // below.
        click(activity.findViewById(R.id.weather_auto_position));
        assertTrue(AppSettings.autoPosition);
        Loopers.idleUntil(() -> CityStore.getSavedCityCode() != null);
        assertEquals("101020100", CityStore.getSavedCityCode());
        assertEquals("上海", CityStore.getSavedCityName());
    }

    @Test
    public void failedAnswerSavesNoCity() throws Exception {
        // A server without its city list answers {"status":0}.
        WeatherFixture.startServer(folder.newFolder(), false);
        // The city list file is deleted from the server's data directory after the server has
        // started.
        new java.io.File(standin.StandInServer.dataDir(), "goweatherex/cities.json").delete();
        phoneAt(LocationManager.GPS_PROVIDER, 39.9, 116.4);
        AppSettings.update("settings_is_auto_position", true);
        WeatherActivity activity = open();
        // A fixed wait, because success would save a city and failure leaves nothing to wait on.
        Loopers.idleFor(2000);
        assertNull(CityStore.getSavedCityCode());
        // The row keeps its locating placeholder when the answer fails.
        assertEquals("定位中...", switchText(activity, R.id.weather_position));
    }

    /** The phone's last known position, as the given provider found it. */
    private void phoneAt(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // This sets what getLastKnownLocation returns for this provider only. A test that uses the
        // GPS provider therefore gives nothing to the network provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(provider, location);
    }

    private WeatherActivity open() {
        return Robolectric.buildActivity(WeatherActivity.class, new Intent(app, WeatherActivity.class))
                .setup().get();
    }

    private static void click(android.view.View item) {
        // Unlike UnlockShowActivityTest.tap, this does not idle afterwards, so the assertions that
        // follow rely on the click's effect being immediate.
        item.findViewById(R.id.item_ripple).performClick();
    }

    private static String switchText(WeatherActivity activity, int id) {
        // Reads the value text shown in a row, such as the city name or the unit label.
        return ((TextView) activity.findViewById(id).findViewById(R.id.switch_text)).getText().toString();
    }
}
