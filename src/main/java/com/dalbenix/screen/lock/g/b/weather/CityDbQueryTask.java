/*
 * Runs one of three SQLite queries against the city database file, picked by mode, and turns each
 * row into a CityInfo loaded with the name of the table it came from. The constructor stores mode,
 * keyword and area, and run reads them. Each run opens the database, then closes the cursor and
 * the database in finally before it posts. create builds the hot-city variant.
 */
package com.dalbenix.screen.lock.g.b.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.feature.forecast.WeatherUtils;
import com.dalbenix.screen.lock.feature.forecast.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads cities from the local city database and always delivers a list, never null, through
 * postResult. If a step throws, the list holds the rows read before the failure, so it may be
 * empty.
 */
public class CityDbQueryTask extends ObservableTask {

	/**
	 * Picks the query in run. A value other than 1, 2 or 3 runs no query and posts an empty list.
	 */
	private int mode;
	/**
	 * Used only by mode 2, as a prefix.
	 */
	private String keyword;
	/**
	 * Used only by mode 3, through its areaCode.
	 */
	private CityInfo area;

	public CityDbQueryTask(int mode, String keyword, CityInfo area) {
		this.mode = mode;
		this.keyword = keyword;
		this.area = area;
	}

	public static CityDbQueryTask create() {
		return new CityDbQueryTask(1, null, null);
	}

	@Override
	public void run() {
		Context context = AppHelper.getContext();
		List<Object> list = new ArrayList<Object>();

		SQLiteDatabase cityDatabase = null;
		Cursor cursor = null;
		try {
			// 1: hot cities, 2: name or pinyin prefix search, 3: cities of the given area
			switch (mode) {
			case 1:
				// openOrCreateDatabase makes an empty file if the path does not exist. The query
				// then throws on the missing table, and the catch leaves the list empty.
				cityDatabase = SQLiteDatabase.openOrCreateDatabase(
						WeatherUtils.getCityDbPath(context), null);
				cursor = cityDatabase.rawQuery("select * from hotcity", null);
				while (cursor.moveToNext()) {
					CityInfo info = new CityInfo();
					info.load(cursor, "hotcity");
					list.add(info);
				}
				break;
			case 2:
				// The trailing % makes a prefix match. For example, keyword "bei" gives "bei%",
				// which matches rows whose name or pinyin begins with bei. A % or _ inside the
				// keyword also acts as a wildcard.
				String pattern = keyword + "%";
				cityDatabase = SQLiteDatabase.openOrCreateDatabase(
						WeatherUtils.getCityDbPath(context), null);
				cursor = cityDatabase.rawQuery(
						"select * from city where name like ? or pinyin like ?",
						new String[] { pattern, pattern });
				while (cursor.moveToNext()) {
					CityInfo info = new CityInfo();
					info.load(cursor, "city");
					list.add(info);
				}
				break;
			case 3:
				cityDatabase = SQLiteDatabase.openOrCreateDatabase(
						WeatherUtils.getCityDbPath(context), null);
				cursor = cityDatabase.rawQuery(
						"select * from city where area_code = ?",
						new String[] { area.areaCode });
				CityInfo info;
				while (cursor.moveToNext()) {
					info = new CityInfo();
					info.load(cursor, "city");
					list.add(info);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor reads from the database, so it is closed first.
			if (cursor != null) {
				cursor.close();
			}
			if (cityDatabase != null && cityDatabase.isOpen()) {
				cityDatabase.close();
			}
		}
		// Posting after finally means listeners get the list only once the cursor and the database
		// are closed.
		postResult(list);
	}

}
