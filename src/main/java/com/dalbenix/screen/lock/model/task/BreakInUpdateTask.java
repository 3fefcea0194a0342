/*
 * Performs one change to break-in records chosen by an operation code that only the four static
 * factories set: 1 inserts a photo, 2 deletes one photo, 3 deletes the records and the breakInDir
 * folder, 4 marks every row shown. Each branch ends with postResult; run catches no exceptions, so
 * a failure escapes before any result is posted.
 */
package com.dalbenix.screen.lock.model.task;

import android.content.ContentValues;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.ConvertUtils;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.database.ScreenContentProvider;
import com.dalbenix.screen.lock.model.database.contract.BreakInContract;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;

public class BreakInUpdateTask extends ObservableTask {
	private int operation;
	private IntruderPhoto photo;

	private BreakInUpdateTask(int operation, IntruderPhoto photo) {
		this.operation = operation;
		this.photo = photo;
	}

	/**
	 * Dispatch a break-in message. This will be a database record cause the
	 * database job.
	 * @param photo
	 * @return
	 */
	public static BreakInUpdateTask dispatch(IntruderPhoto photo) {
		return new BreakInUpdateTask(1, photo);
	}

	/**
	 * Delete a break-in record.
	 * @param photo
	 * @return
	 */
	public static BreakInUpdateTask deleteRecord(IntruderPhoto photo) {
		return new BreakInUpdateTask(2, photo);
	}

	public static BreakInUpdateTask clearAll() {
		return new BreakInUpdateTask(3, null);
	}

	/**
	 * Mark all break-in photos to shown.
	 * @return
	 */
	public static BreakInUpdateTask markAllShown() {
		return new BreakInUpdateTask(4, null);
	}

	@Override
	public void run() {
		switch (operation) {
		case 1:
			// encodeFile runs before putValues, so the inserted values are read after encoding;
			// the photo itself is then posted as the result.
			photo.encodeFile();

			ContentValues cv = new ContentValues();
			photo.putValues(cv, "break_in");
			AppHelper.getContext().getContentResolver()
					.insert(BreakInContract.BREAK_IN_URI, cv);
			postResult(photo);
			break;
		case 2:
			// This removes the row for the photo path, then the photo's file.
			AppHelper.getContext().getContentResolver().delete(BreakInContract.BREAK_IN_URI,
					"path=?", new String[] { photo.getPath() });
			FileUtils.deleteFile(photo.getPath());
			postResult(null);
			break;
		case 3:
			AppHelper.getContext().getContentResolver()
					.delete(BreakInContract.BREAK_IN_URI, "", null);
			FileUtils.deleteDir(SdPathConstants.breakInDir);
			postResult(null);
			break;
		case 4:
			// This goes through ScreenContentProvider.execute with raw SQL rather than the content
			// resolver; afterwards the rows no longer match BreakInQueryTask's is_show filter.
			ScreenContentProvider.execute(ScreenContentProvider.CONTENT_URI,
					"update break_in set is_show=" + ConvertUtils.booleanToInt(true));
			postResult(null);
			break;
		}
	}
}
