/*
 * Maps a numeric weather icon type to a drawable resource id for WeatherCellPanel; the switch is
 * the whole table.
 */
package com.dalbenix.screen.lock.theme.main.widget.weather;

import com.dalbenix.screen.lock.theme.main.MainResources.DrawableIds;

public class WeatherIconMapper {

    public static int getIconRes(int iconType) {
        int res;
        switch (iconType) {
            case 2:
                res = DrawableIds.weather_sunny;
                break;
            case 3:
                res = DrawableIds.weather_cloudy;
                break;
            case 4:
                res = DrawableIds.weather_overcast;
                break;
            case 6:
                res = DrawableIds.weather_fog;
                break;
            case 7:
                res = DrawableIds.weather_rainy;
                break;
            case 8:
                res = DrawableIds.weather_thunderstorm;
                break;
            case 5:
                res = DrawableIds.weather_snowy;
                break;
            // Type 1 and any value not listed above, such as 0 or 9, fall back to the
            // unknown-weather drawable, so callers always get a resource id.
            case 1:
            default:
                res = DrawableIds.weather_unknown;
        }

        return res;
    }
}
