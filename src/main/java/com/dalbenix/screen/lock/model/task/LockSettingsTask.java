/*
 * Reads and writes the screen lock as key/value rows in the SP_MUT table. The row keyed
 * "screen_lock_type" names which key holds the secret, "screen_lock_number" or
 * "screen_lock_graphic", and that key's own row holds the value. Mode 0 clears, 1 and 2 store a
 * number or graphic value, and 3 reads the current lock back; each mode posts an IndexedLabel
 * whose index is 0 for none, 1 for number and 2 for graphic.
 */
package com.dalbenix.screen.lock.model.task;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.text.TextUtils;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.model.bean.SettingRecord;
import com.dalbenix.screen.lock.model.database.ScreenContentProvider;
import com.dalbenix.screen.lock.model.database.contract.SpMutContract;
import com.dalbenix.screen.lock.ui.helper.ServiceStarter.ServiceActions;

import java.util.ArrayList;

/**
 * 对锁屏设置操作涉及的类，包括设置图案锁、数字锁、密码以及取消正在使用的密码
 * 
 */
public class LockSettingsTask extends ObservableTask {
	private int mode;
	private String value;

	public LockSettingsTask(int mode, String value) {
		this.mode = mode;
		this.value = value;
	}

	@Override
	public void run() {
		switch (mode) {
		// Only the type row is deleted; the stored number or graphic row stays, but mode 3 then
		// reports none because it starts from the type row. The label still carries the value
		// passed in.
		case 0: // clear
			try {
				ArrayList<ContentProviderOperation> batchOps = new ArrayList<ContentProviderOperation>();
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(SpMutContract.SP_MUT_URI)
						.withSelection("key=?",
								new String[] { "screen_lock_type" });
				batchOps.add(builder.build());
				AppHelper.getContext().getContentResolver()
						.applyBatch(ScreenContentProvider.AUTHORITY, batchOps);
				postResult(new IndexedLabel(0, value));
				// notifyPasswordChange runs only after applyBatch succeeded; on an exception
				// postUpdate(-1) is posted and neither a result nor a notification follows.
				ServiceActions.notifyPasswordChange();
			} catch (Exception e) {
				e.printStackTrace();
				postUpdate(-1);
			}
			break;
		case 1: // number
			try {
				ArrayList<ContentProviderOperation> batchOps = new ArrayList<ContentProviderOperation>();
				// Each upsertSetting call queries now, while the batch is still being built, to
				// pick update or insert for that key.
				upsertSetting(batchOps, new SettingRecord("screen_lock_type",
						"screen_lock_number"));
				upsertSetting(batchOps, new SettingRecord("screen_lock_number",
						value));
				AppHelper.getContext().getContentResolver()
						.applyBatch(ScreenContentProvider.AUTHORITY, batchOps);
				postResult(new IndexedLabel(1, value));
				ServiceActions.notifyPasswordChange();
			} catch (Exception e) {
				e.printStackTrace();
				postUpdate(-1);
			}
			break;
		case 2: { // graphic
			try {
				ArrayList<ContentProviderOperation> batchOps = new ArrayList<ContentProviderOperation>();
				upsertSetting(batchOps, new SettingRecord("screen_lock_type",
						"screen_lock_graphic"));
				upsertSetting(batchOps, new SettingRecord("screen_lock_graphic",
						value));
				AppHelper.getContext().getContentResolver()
						.applyBatch(ScreenContentProvider.AUTHORITY, batchOps);
				postResult(new IndexedLabel(2, value));
				ServiceActions.notifyPasswordChange();
			} catch (Exception e) {
				e.printStackTrace();
				postUpdate(-1);
			}
			break;
		}
		case 3: { // check
			// For example, a type row of "screen_lock_number" and a screen_lock_number row of
			// "1234" post IndexedLabel(1, "1234"); the break skips the none result below.
			SettingRecord type = querySetting("screen_lock_type");
			if (type != null && !TextUtils.isEmpty(type.getValue())) {
				final String typeString = type.getValue();
				SettingRecord lock = querySetting(typeString);
				if (lock != null && !TextUtils.isEmpty(lock.getValue())) {
					if (typeString.equals("screen_lock_graphic")) {
						postResult(new IndexedLabel(2, lock.getValue()));
						break;
					} else if (typeString.equals("screen_lock_number")) {
						postResult(new IndexedLabel(1, lock.getValue()));
						break;
					}
				}
			}
			// Reached when the type row or the row it names is missing or empty, or when the type
			// names any other key.
			postResult(new IndexedLabel(0, null)); // none
		}
			break;
		}
	}

	private void upsertSetting(ArrayList<ContentProviderOperation> batchOps,
			SettingRecord setting) {
		// A failed existence query counts as absent, so an insert is queued.
		if (hasSetting(setting.getKey())) {
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newUpdate(SpMutContract.SP_MUT_URI)
					.withValues(setting.toValues())
					.withSelection("key=?", new String[] { setting.getKey() });
			batchOps.add(builder.build());
		} else {
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(SpMutContract.SP_MUT_URI).withValues(
							setting.toValues());
			batchOps.add(builder.build());
		}
	}

	private boolean hasSetting(String key) {
		boolean has = false;
		Cursor cursor = null;
		try {
			cursor = AppHelper.getContext().getContentResolver()
					.query(SpMutContract.SP_MUT_URI, null,
							"key=?", new String[] { key }, null);
			while (cursor.moveToNext()) {
				has = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return has;
	}

	/**
	 * Returns the first row with that key, or null when none matches or the query fails; the
	 * finally block closes the cursor even on the early return.
	 */
	private SettingRecord querySetting(String key) {
		Cursor cursor = null;
		try {
			cursor = AppHelper.getContext().getContentResolver()
					.query(SpMutContract.SP_MUT_URI, null,
							"key=?", new String[] { key }, null);
			while (cursor.moveToNext()) {
				SettingRecord record = new SettingRecord();
				record.readCursor(cursor);
				return record;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
