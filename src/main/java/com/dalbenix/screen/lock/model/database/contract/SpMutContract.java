/*
 * SP_MUT_URI is CONTENT_URI plus sp_mut, the segment the provider maps to this table, whose key
 * column is unique.
 */
package com.dalbenix.screen.lock.model.database.contract;

import android.net.Uri;

import com.dalbenix.screen.lock.model.database.ScreenContentProvider;

/**
 * The key/value/token table shared by the processes (lock type and code, current theme).
 */
public interface SpMutContract {
	String TABLE = "sp_mut";

	Uri SP_MUT_URI = Uri.withAppendedPath(ScreenContentProvider.CONTENT_URI, TABLE);
}
