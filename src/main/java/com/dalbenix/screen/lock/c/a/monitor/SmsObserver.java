package com.dalbenix.screen.lock.c.a.monitor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the messages and reports the unread ones in the inbox, one bundle per sender (address,
 * contact name, count, newest body and time, message ids), under "notifier_sms".
 */
public class SmsObserver extends UnreadObserver {
  private static final Uri SMS_URI = Uri.parse("content://sms");
  private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

  public SmsObserver(Context context) {
    super(context, SMS_URI, "notifier_sms");
  }

  @Override
  protected long read(ArrayList<Bundle> items) {
    Map<String, Bundle> senders = new LinkedHashMap<String, Bundle>();
    Map<String, List<Integer>> ids = new LinkedHashMap<String, List<Integer>>();
    long newest = 0;
    Cursor cursor = context.getContentResolver().query(INBOX_URI,
        new String[] {"_id", "address", "body", "date"}, "read=?", new String[] {"0"}, "date DESC");
    try {
      while (cursor != null && cursor.moveToNext()) {
        String address = cursor.getString(1);
        long time = cursor.getLong(3);
        newest = Math.max(newest, time);
        Bundle sender = senders.get(address);
        if (sender == null) {
          sender = new Bundle();
          sender.putString("address", address);
          sender.putString("body", cursor.getString(2));
          sender.putLong("time", time);
          senders.put(address, sender);
          ids.put(address, new ArrayList<Integer>());
        }
        sender.putInt("count", sender.getInt("count") + 1);
        ids.get(address).add(cursor.getInt(0));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    for (Bundle sender : senders.values()) {
      String address = sender.getString("address");
      sender.putString("name", contactName(address));
      List<Integer> senderIds = ids.get(address);
      int[] array = new int[senderIds.size()];
      for (int i = 0; i < array.length; i++) {
        array[i] = senderIds.get(i);
      }
      sender.putIntArray("ids", array);
    }
    items.addAll(senders.values());
    return newest;
  }

  /**
   * The contact's name for the number, or null when there is none or contacts can't be read.
   */
  private String contactName(String number) {
    if (number == null) {
      return null;
    }
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(
          Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
          new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
      return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
    } catch (Exception e) {
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
