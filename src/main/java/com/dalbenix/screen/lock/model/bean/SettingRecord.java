package com.dalbenix.screen.lock.model.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalbenix.screen.lock.core.crypto.ValueCodec;

/**
 * The type Setting record.
 */
public class SettingRecord {
    private String key;
    /**
     * The Value.
     */
    public String value;

    /**
     * Instantiates a new Setting record.
     */
    public SettingRecord() {
    }

    /**
     * Instantiates a new Setting record.
     *
     * @param key   the key
     * @param value the value
     */
    public SettingRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * To values content values.
     *
     * @return the content values
     */
    public ContentValues toValues() {
        ContentValues value = new ContentValues();
        // Mode 1 is used when writing; the row stores both the encoded result and its token.
        ValueCodec codecHelper = new ValueCodec(1, this.value);
        value.put("key", this.key);
        value.put("value", codecHelper.getResult());
        value.put("token", codecHelper.getToken());
        return value;
    }

    /**
     * Read cursor.
     *
     * @param cursor the cursor
     */
    public void readCursor(Cursor cursor) {
        this.key = cursor.getString(cursor.getColumnIndex("key"));
        String codedVale = cursor.getString(cursor.getColumnIndex("value"));
        String token = cursor.getString(cursor.getColumnIndex("token"));
        ValueCodec codecHelper = new ValueCodec(2, codedVale);
        // On read, the token is recomputed from the stored value. If it differs from the stored
        // token, value becomes null rather than the decoded text.
        this.value = token.equals(codecHelper.getToken()) ? codecHelper.getResult() : null;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public String getValue() {
        return this.value;
    }

}
