/*
 * Reads every break_in row newest first into IntruderPhoto objects, posting each through
 * postComplete as it is read and the whole list through postResult at the end; any exception posts
 * postUpdate(-1) instead of a result.
 */
package com.dalbenix.screen.lock.model.task;

import android.database.Cursor;

import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.database.ScreenContentProvider;

import java.util.ArrayList;
import java.util.List;

public class BreakInListTask extends ObservableTask {
	private BreakInListTask() {}

	public static BreakInListTask create() {
		return new BreakInListTask();
	}

	@Override
	public void run() {
		Cursor cursor = null;
		try {
			List<Object> ret = new ArrayList<>();
			cursor = ScreenContentProvider.query(ScreenContentProvider.CONTENT_URI,
					"select * from break_in order by time_stamp DESC", null);
			String lastTextDate = "";
			while (cursor.moveToNext()) {
				IntruderPhoto row = new IntruderPhoto();
				row.readCursor(cursor, "break_in");

				String textDate = row.getDateText();
				// Only adjacent rows are compared, so a row is checked when its date text differs
				// from the row before; dates A, A, B give checked true, false, true.
				if (!textDate.equals(lastTextDate)) {
					row.setChecked(true);
					lastTextDate = textDate;
				} else {
					row.setChecked(false);
				}

				ret.add(row);
				this.postComplete(row);
			}
			postResult(ret);
		} catch (Exception e) {
			e.printStackTrace();
			postUpdate(-1);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

	}
}
