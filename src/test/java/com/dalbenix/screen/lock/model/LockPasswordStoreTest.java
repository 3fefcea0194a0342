/*
 * Checks the password round trip: LockScreenUser.storePassword and storedPassword run
 * LockSettingsTask to write and read, and stored() reads the provider's raw row by key to see what
 * was actually kept. A row altered behind the task's back, or a store cleared with mode 0, reads
 * back as index 0. clear() runs after each test because the database outlives it.
 */
package com.dalbenix.screen.lock.model;

import static com.dalbenix.screen.lock.screen.LockScreenUser.storePassword;
import static com.dalbenix.screen.lock.screen.LockScreenUser.storedPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.model.database.contract.SpMutContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lock password as the program stores it: LockSettingsTask through ScreenContentProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPasswordStoreTest {

    /**
     * Returns one column of the first row whose key matches, or null when there is no such row.
     * The finally block closes the cursor even if reading the column throws.
     */
    private static String stored(String key, String column) {
        Cursor cursor = AppHelper.getContext().getContentResolver()
                .query(SpMutContract.SP_MUT_URI, null, "key=?", new String[] { key }, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The provider keeps its database for the sandbox: no password is left for later tests. */
    @After
    public void clear() {
        storePassword(0, null);
    }

    @Test
    public void numberPasswordIsStoredEncodedAndReadBack() {
        // Mode 1 stores a number code.
        storePassword(1, "1234");

        IndexedLabel label = storedPassword();
        assertEquals(1, label.getIndex());
        assertEquals("1234", label.getLabel());
        // The raw value column does not hold the plain code, even though the task reads "1234"
        // back.
        assertFalse("1234".equals(stored("screen_lock_number", "value")));

        // a new pattern replaces the number as the lock type
        storePassword(2, "14789");
        label = storedPassword();
        assertEquals(2, label.getIndex());
        assertEquals("14789", label.getLabel());
    }

    @Test
    public void clearedOrTamperedPasswordReadsAsNone() {
        storePassword(1, "1234");
        // A forged token written straight to the number row makes the row disagree with what the
        // task wrote, and the read that follows reports no password, index 0.
        ContentValues values = new ContentValues();
        values.put("token", "forged");
        AppHelper.getContext().getContentResolver().update(SpMutContract.SP_MUT_URI, values,
                "key=?", new String[] { "screen_lock_number" });
        IndexedLabel label = storedPassword();
        assertEquals(0, label.getIndex());

        storePassword(2, "14789");
        // Mode 0 with a null code clears whatever type was stored last, here the pattern, so both
        // the index and the label read back empty.
        storePassword(0, null);
        label = storedPassword();
        assertEquals(0, label.getIndex());
        assertNull(label.getLabel());
    }
}
