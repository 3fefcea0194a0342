package com.dalbenix.screen.lock.ui.activity;

import java.util.List;

import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;

/**
 * 天气城市选择
 *
 */
class CityChoiceCallback extends TaskObserverAdapter  {

    final CityChoiceActivity activity;

    CityChoiceCallback(CityChoiceActivity activity) {
        this.activity = activity;
    }

    public void onCityListLoaded(List list) {
        super.onResult(list);
        // The list replaces the popular city adapter's items.
        activity.popularAdapter.setCities(list);
    }

    /**
     * The city list arrives through onResult; obj must be a List or the cast throws
     * ClassCastException.
     */
    @Override
    public void onResult(Object obj) {
        onCityListLoaded((List) obj);
    }
}
