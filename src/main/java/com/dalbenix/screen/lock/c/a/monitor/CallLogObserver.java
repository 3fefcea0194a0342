package com.dalbenix.screen.lock.c.a.monitor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;

import com.dalbenix.screen.lock.observer.AbstractObserver;
import com.dalbenix.screen.lock.observer.PhoneSmsObserver;
import com.dalbenix.screen.lock.settings.Settings2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Follows the call log and reports the missed calls not seen yet, one bundle per number (number,
 * name, count, time of the newest), under "notifier_phone". A new one wakes the screen when the
 * user asked for that.
 */
public class CallLogObserver extends AbstractObserver {
  private long newestReported;

  public CallLogObserver(Context context) {
    super(context);
  }

  @Override
  public void start() {
    context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this);
    report(false);
  }

  @Override
  public void stop() {
    context.getContentResolver().unregisterContentObserver(this);
  }

  @Override
  public void onChange(boolean selfChange) {
    report(true);
  }

  private void report(boolean wake) {
    Map<String, Bundle> calls = new LinkedHashMap<String, Bundle>();
    long newest = 0;
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
          new String[] {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE},
          CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
          new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"},
          CallLog.Calls.DATE + " DESC");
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
    } catch (Exception e) {
      // no permission to read the call log
      e.printStackTrace();
      return;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    if (listener != null) {
      Bundle data = new Bundle();
      data.putParcelableArrayList("notifier_phone", new ArrayList<Bundle>(calls.values()));
      listener.onResult(data);
    }
    if (wake && newest > newestReported && Settings2.notifyOnNewAndScreenOn) {
      PhoneSmsObserver.acquireWakeLock();
    }
    newestReported = Math.max(newestReported, newest);
  }
}
