package com.dalbenix.screen.lock.feature.forecast.model;

import android.database.Cursor;

/**
 * A city of the city database. id is the city code the weather server knows; cities of one
 * province share areaCode.
 */
public class CityInfo {
	public int id;
	public String name;
	public String areaCode;

	/**
	 * table is "hotcity" (id and name) or "city" (also area_code).
	 */
	public void load(Cursor cursor, String table) {
		id = cursor.getInt(cursor.getColumnIndex("id"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		if ("city".equals(table)) {
			areaCode = cursor.getString(cursor.getColumnIndex("area_code"));
		}
	}
}
