/*
 * Drives the city chooser through Robolectric. The hot-city grid fills after setup, typing in the
 * search box swaps the grid for a result list, and clicking a result saves its code, turns
 * auto-positioning off and finishes the screen. setUp empties the stored city and turns
 * auto-positioning on before building the activity, so each test starts with no saved city and
 * with a flag that a pick can switch off.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.feature.forecast.model.CityInfo;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.weather.CityStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the weather city: the hot cities and the search of the shipped city database.
 */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceActivityTest {
    private CityChoiceActivity activity;
    private GridView grid;
    private ListView list;

    @Before
    public void setUp() {
        AppSettings.update("settings_weather_city_info", "");
        AppSettings.update("settings_is_auto_position", true);
        activity = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        grid = activity.findViewById(R.id.add_china_city_grid);
        list = activity.findViewById(R.id.add_china_city_list);
    }

    @Test
    public void hotCitiesSearchAndPick() {
        // The hot cities arrive after setup() returns, so the loopers are idled until the grid has
        // rows; reading item 0 earlier would find an empty adapter.
        Loopers.idleUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals("北京", ((CityInfo) grid.getAdapter().getItem(0)).name);

        // By the start of the name's pinyin.
        ((EditText) activity.findViewById(R.id.add_china_city_search_input)).setText("sh");
        // These checks run straight after setText with no idling, so the test relies on the search
        // results and the view swap happening on the text change itself.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_city_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.default_city_label).getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("上海", rowText(0));

        // The city code is saved as soon as the row is clicked, but the auto-position flag and
        // finishing are checked only after a 300 ms idle, because they come later.
        list.performItemClick(null, 0, 0);
        assertEquals("101020100", CityStore.getSavedCityCode());
        Loopers.idleFor(300);
        assertFalse(AppSettings.autoPosition);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptySearchShowsPlaceholderAndPicksNothing() {
        EditText input = activity.findViewById(R.id.add_china_city_search_input);
        input.setText("xyz");
        // A query that matches nothing still gives one row, the placeholder. Clicking it must save
        // no code and must leave the screen open.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("没有找到城市", rowText(0));
        list.performItemClick(null, 0, 0);
        Loopers.idleFor(300);
        assertNull(CityStore.getSavedCityCode());
        assertFalse(activity.isFinishing());

        // Submit clears the input, and that brings the hot-city grid and its label back in place
        // of the search list.
        activity.findViewById(R.id.add_china_city_search_submit).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_city_label).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_city_label).getVisibility());
    }

    /**
     * Builds the row through the adapter, not from the list's children, so the text can be read
     * without laying the list out.
     */
    private String rowText(int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.addcity_list_item_title)).getText().toString();
    }
}
