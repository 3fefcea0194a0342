/*
 * Opens one SQLite file, screen_lock.db, through a single lazily built helper that the provider's
 * ContentResolver methods and the static query/execute pair share. Every resolver call maps its
 * URI to a table through table() and runs the matching SQLiteDatabase call; writes then notify
 * observers of that URI. Reads register their cursor on the URI, so a cursor from either query
 * path hears of writes made on the same URI by insert, update, delete or execute. The helper
 * exists once onCreate or a static call has run.
 */
package com.dalbenix.screen.lock.model.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.database.contract.BreakInContract;
import com.dalbenix.screen.lock.model.database.contract.SpMutContract;

/**
 * The app's settings and break-in records in one SQLite database, reached from every process
 * through this provider. The tables are named by the last path segment of the URI. The static
 * query and execute run raw SQL on the same database.
 */
public class ScreenContentProvider extends ContentProvider {
	public static final String AUTHORITY = "com.dalbenix.screen.lock.model.database.ScreenContentProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Shared by every caller in the process; it is built from the application context, so it never
	 * holds an activity.
	 */
	private static DatabaseHelper helper;

	/**
	 * synchronized so that two threads arriving first still build only one helper.
	 */
	private static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	/**
	 * Runs caller-written SQL, with ? placeholders filled from args, and registers the cursor on
	 * uri so that a later execute or resolver write to that uri tells it to requery.
	 */
	public static Cursor query(Uri uri, String sql, String[] args) {
		Cursor cursor = getHelper(AppHelper.getContext()).getReadableDatabase().rawQuery(sql, args);
		cursor.setNotificationUri(AppHelper.getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * execSQL returns nothing, so callers get no row count; observers of uri hear of the change
	 * only after the statement has run.
	 */
	public static void execute(Uri uri, String sql) {
		getHelper(AppHelper.getContext()).getWritableDatabase().execSQL(sql);
		AppHelper.getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public boolean onCreate() {
		getHelper(getContext());
		return true;
	}

	/**
	 * Allows only the two tables: …/break_in gives break_in. An unknown segment, or the bare
	 * CONTENT_URI whose last segment is null, throws IllegalArgumentException before any SQL runs.
	 */
	private static String table(Uri uri) {
		String table = uri.getLastPathSegment();
		if (SpMutContract.TABLE.equals(table) || BreakInContract.TABLE.equals(table)) {
			return table;
		}
		throw new IllegalArgumentException("Unknown uri: " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No group-by or having; the caller's selection and args form the WHERE clause.
		Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is declared for either table.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insert returns -1 on failure, for example a second sp_mut row whose key already exists
		// breaks the unique constraint; the caller then gets null instead of a row URI like
		// …/sp_mut/5.
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows removed; observers are told even when it is zero.
		int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Version 1: onCreate builds both tables the first time the file is opened.
			super(context, "screen_lock.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// key is unique, so each setting holds at most one row.
			db.execSQL("create table " + SpMutContract.TABLE
					+ " (_id integer primary key autoincrement, key text unique, value text, token text)");
			db.execSQL("create table " + BreakInContract.TABLE
					+ " (_id integer primary key autoincrement, path text, package text,"
					+ " time_stamp integer, encode text, is_show integer default 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
