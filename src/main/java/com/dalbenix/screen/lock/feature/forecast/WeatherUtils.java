package com.dalbenix.screen.lock.feature.forecast;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.core.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The city database and what every weather request carries.
 */
public class WeatherUtils {

	/**
	 * The city database (tables hotcity and city). It ships as assets/city.sql and is built from
	 * it the first time it is asked for.
	 */
	public static String getCityDbPath(Context context) {
		File db = context.getDatabasePath("city.db");
		if (!db.exists()) {
			createCityDb(context, db);
		}
		return db.getPath();
	}

	/**
	 * Built under another name and renamed at the end, so a failed build leaves no half database.
	 */
	private static synchronized void createCityDb(Context context, File db) {
		if (db.exists()) {
			return;
		}
		File temp = new File(db.getPath() + ".tmp");
		temp.getParentFile().mkdirs();
		temp.delete();
		SQLiteDatabase database = null;
		try {
			String sql = new String(FileUtils.readBytes(context.getAssets().open("city.sql")), "utf-8");
			database = SQLiteDatabase.openOrCreateDatabase(temp, null);
			database.beginTransaction();
			for (String statement : sql.split(";\n")) {
				if (statement.trim().length() > 0) {
					database.execSQL(statement);
				}
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();
			database = null;
			temp.renameTo(db);
		} catch (Exception e) {
			Logger.log("city database not created: " + e);
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * The client's language and version, sent with every request. The map is new on each call, so
	 * the caller adds its own parameters.
	 */
	public static Map<String, String> getParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lang", Locale.getDefault().toString());
		params.put("vc", String.valueOf(AppUtils.getVersionCode(context, context.getPackageName())));
		return params;
	}

	/**
	 * The server answers {"status":1, ...} when the request succeeded.
	 */
	public static boolean isSuccess(JSONObject json) {
		return json != null && json.optInt("status") == 1;
	}
}
