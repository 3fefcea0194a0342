/*
 * Shows a grid of popular cities and, once text is typed, a list of matching cities, and saves the
 * tapped city through CityStore. Each text change switches between two states. Empty text shows
 * the grid with the default label. Non-empty text shows the search list and reruns
 * CityUtils.searchCities on the whole current text. onCreate starts a CityDbQueryTask whose result
 * goes to a CityChoiceCallback built on this activity. Clicks from either adapter view end in
 * onItemClick, which picks the adapter by the parent that fired.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.ui.adapter.PopularCityAdapter;
import com.dalbenix.screen.lock.ui.adapter.SearchCityAdapter;
import com.dalbenix.screen.lock.weather.CityStore;
import com.dalbenix.screen.lock.weather.city.CityUtils;
import com.dalbenix.screen.lock.feature.forecast.model.CityInfo;
import com.dalbenix.screen.lock.g.b.weather.CityDbQueryTask;

public class CityChoiceActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {
    /**
     * Invisible focus holder: taking focus keeps the search field from starting focused and lets
     * hideKeyboard move focus off it.
     */
    private ImageButton searchDummy;
    private ImageView searchSubmit;
    private EditText searchInput;
    private GridView cityGrid;
    private ListView cityList;
    private RelativeLayout searchLayout;
    private TextView popularLabel;
    PopularCityAdapter popularAdapter;
    private SearchCityAdapter listAdapter;
    private RelativeLayout defaultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choice);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        searchDummy = (ImageButton) findViewById(R.id.add_china_city_search_dummy);
        // Requested at start so the EditText does not take the initial focus.
        searchDummy.requestFocus();

        searchInput = (EditText) findViewById(R.id.add_china_city_search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnKeyListener(this);

        searchSubmit = (ImageView) findViewById(R.id.add_china_city_search_submit);
        searchSubmit.setOnClickListener(this);

        searchLayout = (RelativeLayout) findViewById(R.id.search_city_label);
        defaultLayout = (RelativeLayout) findViewById(R.id.default_city_label);

        cityGrid = (GridView) findViewById(R.id.add_china_city_grid);
        cityGrid.setAdapter(popularAdapter = new PopularCityAdapter());
        cityGrid.setOnItemClickListener(this);
        popularLabel = (TextView) findViewById(R.id.china_popular_city_label);
        popularLabel.setText(getResources().getString(R.string.addcity_popular_city_label));

        cityList = (ListView) findViewById(R.id.add_china_city_list);
        cityList.setAdapter(listAdapter = new SearchCityAdapter());
        cityList.setOnItemClickListener(this);

        // The task reports to a CityChoiceCallback that holds this activity; neither is kept in a
        // field.
        CityDbQueryTask.create().addObserver(new CityChoiceCallback(this)).execute();
    }

    @Override
    public void onClick(final View v) {
        // The submit icon clears the search; any other clicked view, in practice the toolbar
        // navigation icon, acts as Back.
        if (searchSubmit == v) {
            // Clearing the text already fires onTextChanged with empty text, which sets the same
            // visibility as the lines below.
            searchInput.setText("");
            hideKeyboard();

            cityGrid.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Empty text, for example after deleting the last character, returns to the popular-city
        // grid.
        if (s.toString().length() == 0) {
            cityList.setVisibility(View.GONE);
            cityGrid.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            if (popularLabel != null) {
                popularLabel.setText(getResources().getString(R.string.addcity_popular_city_label));
            }
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
            // Visibility changes only when it differs, so typing more characters leaves the views
            // as they are and only replaces the adapter's cities.
            if (cityGrid.getVisibility() == View.VISIBLE) {
                cityGrid.setVisibility(View.GONE);
            }

            if (cityList.getVisibility() == View.GONE) {
                cityList.setVisibility(View.VISIBLE);
            }
            // Searches the full current text each time: typing "ab" runs a search for "a" and then
            // for "ab".
            listAdapter.setCities(CityUtils.searchCities(this, s.toString()));
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only the key-down of Enter in the search field is consumed, hiding the keyboard; the
        // key-up and all other keys return false and reach the default handling.
        if (v == searchInput && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        final InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        // Moves focus to the dummy so the field does not keep it after the keyboard closes.
        searchDummy.requestFocus();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        CityInfo city = null;
        // Both views share this listener, so the parent decides which adapter the position
        // indexes.
        if (parent == cityGrid) {
            city = popularAdapter.getCity(position);
        } else if (parent == cityList) {
            city = listAdapter.getCity(position);
        }

        // A null city, from a parent that is neither view or an adapter returning null, saves
        // nothing.
        if (city != null) {
            // 选中城市
            CityStore.saveCity(city.id + "", city.name);
            // CityChoiceCancelTask runs 200 ms after the save rather than at once.
            AppHelper.postDelayed(new CityChoiceCancelTask(this), 200);
        }
    }

}
