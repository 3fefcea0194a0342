/*
 * Stores and reads which theme is current as one provider row keyed current_theme at
 * SpMutContract.SP_MUT_URI. loadCurrent queries that row and, when none is found, falls back to
 * the multi-process shared preferences. saveCurrent builds a record from its arguments and writes
 * it in one provider batch, first checking whether the key exists so it can choose update or
 * insert. The flag travels as text in the value column and the theme tag in the token column, so
 * toValues and readCursor must stay in step.
 */
package com.dalbenix.screen.lock.model.bean;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.model.database.ScreenContentProvider;
import com.dalbenix.screen.lock.model.database.contract.SpMutContract;

import java.util.ArrayList;

/**
 * The type Current theme record.
 */
public class CurrentThemeRecord {
    /**
     * The Theme tag.
     */
    public String themeTag;
    /**
     * The Is default theme.
     */
    public boolean isDefaultTheme;

    /**
     * Instantiates a new Current theme record.
     */
    public CurrentThemeRecord() {
    }

    /**
     * To values content values.
     *
     * @return the content values
     */
    public ContentValues toValues() {
        ContentValues contentValues = new ContentValues();
        // The fixed key is what loadCurrent and existsKey select on; value holds the flag as
        // "true" or "false" and token holds the theme tag.
        contentValues.put("key", "current_theme");
        contentValues.put("value", String.valueOf(isDefaultTheme));
        contentValues.put("token", themeTag);
        return contentValues;
    }

    /**
     * Read cursor.
     *
     * @param cursor the cursor
     */
    public void readCursor(Cursor cursor) {
        // Boolean.parseBoolean yields true only for "true" in any letter case, so null or any
        // other text reads back as false.
        this.isDefaultTheme = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("value")));
        this.themeTag = cursor.getString(cursor.getColumnIndex("token"));
    }

    /**
     * Load current current theme record.
     *
     * @return the current theme record
     */
    public static CurrentThemeRecord loadCurrent() {
        CurrentThemeRecord instance = new CurrentThemeRecord();
        Cursor cursor = null;
        try {
            // A null cursor or a provider failure throws and is caught below, leaving the instance
            // at its defaults (false, null tag).
            cursor = AppHelper.getContext().getContentResolver().query(SpMutContract.SP_MUT_URI,
                    null, "key=" + "'current_theme'", null, null);
            if (cursor.moveToNext()) {
                instance.readCursor(cursor);
            } else {
                // No stored row yet: use the preference keys instead, defaulting to a non-default
                // theme whose tag is this app's package name.
                SharedPreferences prefs = PrefsHelper.getPreferences("sp_default_multi_process");
                instance.isDefaultTheme = prefs.getBoolean("theme_type", false);
                instance.themeTag = prefs.getString("theme_tag", AppHelper.getContext().getApplicationContext().getPackageName());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return instance;
    }

    /**
     * Save current boolean.
     *
     * @param isDefaultTheme the is default theme
     * @param themeTag       the theme tag
     * @return the boolean
     */
    public static boolean saveCurrent(boolean isDefaultTheme, String themeTag) {
        // Returns true only when applyBatch completes without throwing; any exception is printed
        // and false is returned.
        boolean ret = false;
        try {
            ArrayList operations = new ArrayList();
            CurrentThemeRecord current = new CurrentThemeRecord();
            current.isDefaultTheme = isDefaultTheme;
            current.themeTag = themeTag;
            current.addSaveOperation(operations);
            AppHelper.getContext().getContentResolver().applyBatch(ScreenContentProvider.AUTHORITY, operations);
            ret = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return ret;
    }

    private void addSaveOperation(ArrayList operations) {
        // Update an existing current_theme row, otherwise insert one; both paths use toValues, so
        // the stored columns match either way.
        if (existsKey("current_theme")) {
            operations.add(ContentProviderOperation.newUpdate(SpMutContract.SP_MUT_URI)
                    .withValues(toValues())
                    .withSelection("key=?", new String[]{"current_theme"})
                    .build());
        } else {
            operations.add(ContentProviderOperation.newInsert(SpMutContract.SP_MUT_URI)
                    .withValues(toValues())
                    .build());
        }
    }

    private boolean existsKey(String key) {
        Cursor c = null;

        try {
            c = AppHelper.getContext().getContentResolver().query(SpMutContract.SP_MUT_URI, null, "key=?", new String[]{key}, null);
            // Any matching row counts as present; a failed query is printed and reported as
            // absent, which makes addSaveOperation insert.
            if (c.moveToNext()) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }
}
