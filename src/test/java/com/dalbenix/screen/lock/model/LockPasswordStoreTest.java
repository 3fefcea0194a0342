package com.dalbenix.screen.lock.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.model.database.contract.SpMutContract;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lock password as the program stores it: LockSettingsTask through ScreenContentProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPasswordStoreTest {

    /** Runs the task on its executor as the program does and returns what it posted through onError. */
    static Object run(ObservableTask task) throws InterruptedException {
        final Object[] result = new Object[1];
        task.addObserver(new TaskObserverAdapter() {
            @Override
            public void onError(Object data) {
                result[0] = data;
            }
        });
        task.execute();
        final CountDownLatch done = new CountDownLatch(1);
        new ObservableTask() {
            @Override
            public void run() {
                done.countDown();
            }
        }.execute();
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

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
    public void clear() throws Exception {
        run(new LockSettingsTask(0, null));
    }

    @Test
    public void numberPasswordIsStoredEncodedAndReadBack() throws Exception {
        run(new LockSettingsTask(1, "1234"));

        IndexedLabel label = (IndexedLabel) run(new LockSettingsTask(3, null));
        assertEquals(1, label.getIndex());
        assertEquals("1234", label.getLabel());
        assertFalse("1234".equals(stored("screen_lock_number", "value")));

        // a new pattern replaces the number as the lock type
        run(new LockSettingsTask(2, "14789"));
        label = (IndexedLabel) run(new LockSettingsTask(3, null));
        assertEquals(2, label.getIndex());
        assertEquals("14789", label.getLabel());
    }

    @Test
    public void clearedOrTamperedPasswordReadsAsNone() throws Exception {
        run(new LockSettingsTask(1, "1234"));
        ContentValues values = new ContentValues();
        values.put("token", "forged");
        AppHelper.getContext().getContentResolver().update(SpMutContract.SP_MUT_URI, values,
                "key=?", new String[] { "screen_lock_number" });
        IndexedLabel label = (IndexedLabel) run(new LockSettingsTask(3, null));
        assertEquals(0, label.getIndex());

        run(new LockSettingsTask(2, "14789"));
        run(new LockSettingsTask(0, null));
        label = (IndexedLabel) run(new LockSettingsTask(3, null));
        assertEquals(0, label.getIndex());
        assertNull(label.getLabel());
    }
}
