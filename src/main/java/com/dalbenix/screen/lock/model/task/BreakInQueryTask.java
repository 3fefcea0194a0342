/*
 * Queries break_in rows whose is_show equals booleanToInt(false), newest first, and splits them by
 * whether their package name equals packageName. The result puts matching rows before the others.
 * postResult runs even after an exception, then holding only the matching rows read so far.
 */
package com.dalbenix.screen.lock.model.task;

import android.database.Cursor;

import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.ConvertUtils;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.database.ScreenContentProvider;

import java.util.ArrayList;

/**
 * 
 * 功能描述： 获取拍照解锁数据库的数据
 * 
 *
 */
public class BreakInQueryTask extends ObservableTask {
	private String packageName;

	private BreakInQueryTask(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		// ret collects rows whose package name equals packageName. list collects all other rows.
		ArrayList<Object> ret = new ArrayList<>(), list = new ArrayList<>();
		try {
			cursor = ScreenContentProvider.query(ScreenContentProvider.CONTENT_URI,
					"select * from break_in where is_show=? order by time_stamp DESC",
					new String[] { "" + ConvertUtils.booleanToInt(false) });
			while (cursor.moveToNext()) {
				IntruderPhoto row = new IntruderPhoto();
				row.readCursor(cursor, "break_in");
				if (row.getPackageName().equals(packageName)) {
					// The first matching row is pinned and the first other row selected; for
					// package P and rows P, X, P, Y the result is P (pinned), P, X (selected), Y.
					row.pinned = ret.isEmpty();
					ret.add(row);
				} else {
					row.selected = list.isEmpty();
					list.add(row);
				}
				this.postComplete(row);
			}

			// With no matching rows the other rows are never added, so the result is empty.
			if (!ret.isEmpty()) {
				ret.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			postUpdate(-1);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		postResult(ret);
	}

	public static BreakInQueryTask forPackage(String packageName) {
		return new BreakInQueryTask(packageName);
	}
}
