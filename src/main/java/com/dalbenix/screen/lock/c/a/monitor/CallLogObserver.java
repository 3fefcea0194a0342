package com.dalbenix.screen.lock.c.a.monitor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Follows the call log and reports the missed calls not seen yet, one bundle per number (number,
 * name, count, time of the newest), under "notifier_phone".
 */
public class CallLogObserver extends UnreadObserver {

  public CallLogObserver(Context context) {
    super(context, CallLog.Calls.CONTENT_URI, "notifier_phone");
  }

  @Override
  protected long read(ArrayList<Bundle> items) {
    Map<String, Bundle> calls = new LinkedHashMap<String, Bundle>();
    long newest = 0;
    Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
        new String[] {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE},
        CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
        new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"},
        CallLog.Calls.DATE + " DESC");
    try {
      while (cursor != null && cursor.moveToNext()) {
        String number = cursor.getString(0);
        long time = cursor.getLong(2);
        newest = Math.max(newest, time);
        Bundle call = calls.get(number);
        if (call == null) {
          call = new Bundle();
          call.putString("number", number);
          call.putString("name", cursor.getString(1));
          call.putLong("time", time);
          calls.put(number, call);
        }
        call.putInt("count", call.getInt("count") + 1);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    items.addAll(calls.values());
    return newest;
  }
}
