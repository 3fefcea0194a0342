/*
 * Backs a content provider authority with a single SQLite table t in an in-memory database. The
 * first insert creates t from that row's keys. Queries read t, or return an empty cursor with the
 * requested columns before any insert. Inserts and updates notify observers of the given uri.
 */
package com.dalbenix.screen.lock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * A phone's content provider (call log, messages, contacts, media store) as one in-memory table
 * that the test fills: its columns (typed as the values) are those of the first row inserted. A path ending in
 * "phone_lookup/NUMBER" selects the rows of that number.
 */
public class TableProvider extends ContentProvider {
    private SQLiteDatabase db;
    /** The cursor of the last query that read the table. */
    public Cursor lastQuery;

    public static TableProvider install(String authority) {
        return Robolectric.setupContentProvider(TableProvider.class, authority);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // For a lookup path, the caller's selection is replaced by a match on a number column,
        // which must be among the inserted columns.
        if (uri.getPathSegments().contains("phone_lookup")) {
            selection = "number=?";
            args = new String[]{uri.getLastPathSegment()};
        }
        if (!hasTable()) {
            return new MatrixCursor(projection);
        }
        // Kept so a test can inspect the cursor that was handed out.
        return lastQuery = db.query("t", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!hasTable()) {
            // _id is always the integer primary key, whatever the first row holds for it.
            StringBuilder sql = new StringBuilder("CREATE TABLE t (_id INTEGER PRIMARY KEY");
            for (String key : values.keySet()) {
                if (!key.equals("_id")) {
                    // Example: {number: "555", duration: 30} gives number TEXT and duration
                    // INTEGER. The table is never altered later, so a later row with a key outside
                    // these columns cannot be stored.
                    sql.append(", ").append(key).append(values.get(key) instanceof String ? " TEXT" : " INTEGER");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        long id = db.insert("t", null, values);
        // Observers registered on this uri hear of the new row.
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update("t", values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("t", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private boolean hasTable() {
        // Looks the table up in sqlite_master, so creation happens only on the first insert.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name='t'", null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
}
