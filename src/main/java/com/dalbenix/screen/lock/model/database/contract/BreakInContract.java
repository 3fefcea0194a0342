/*
 * BREAK_IN_URI is CONTENT_URI plus the segment break_in, which the provider maps to this table and
 * notifies on after writes.
 */
package com.dalbenix.screen.lock.model.database.contract;

import android.net.Uri;

import com.dalbenix.screen.lock.model.database.ScreenContentProvider;

/**
 * The intruder photo records: path, package, time_stamp, encode (the original file header) and
 * is_show.
 */
public interface BreakInContract {
	String TABLE = "break_in";

	Uri BREAK_IN_URI = Uri.withAppendedPath(ScreenContentProvider.CONTENT_URI, TABLE);
}
