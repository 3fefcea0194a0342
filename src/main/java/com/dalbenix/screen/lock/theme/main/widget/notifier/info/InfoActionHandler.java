/*
 * Holds one action and one item set by setAction, and execute runs them on a new thread each time.
 * A call notice marks that number's missed calls as old and read in the call log. A message notice
 * marks each of its stored message ids as read.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;

import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.PhoneItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.SmsItem;

/**
 * Carries out what the user did with a notice, off the main thread. Action 4: the notice was
 * opened or removed, so its missed calls or messages are marked as seen and are not reported
 * again.
 */
class InfoActionHandler implements Runnable {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    private final Context context;
    /**
     * setAction must come before execute; the worker thread reads these fields when it runs, not
     * when it is started.
     */
    private int action;
    private NotifierItem item;

    InfoActionHandler(Context context) {
        // With the application context, the background thread holds no view or activity.
        this.context = context.getApplicationContext();
    }

    void setAction(int action, NotifierItem item) {
        this.action = action;
        this.item = item;
    }

    void execute() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (action != 4) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            if (item instanceof PhoneItem) {
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.NEW, 0);
                values.put(CallLog.Calls.IS_READ, 1);
                // Only rows of the missed-call type for that exact number change; other calls from
                // the same number stay as they are.
                resolver.update(CallLog.Calls.CONTENT_URI, values,
                        CallLog.Calls.NUMBER + "=? AND " + CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE,
                        new String[]{((PhoneItem) item).getNumber()});
            } else if (item instanceof SmsItem) {
                ContentValues values = new ContentValues();
                values.put("read", 1);
                // Each stored id is updated on its own, matched on _id; an item with no ids
                // changes nothing.
                for (Object id : ((SmsItem) item).getIds()) {
                    resolver.update(SMS_URI, values, "_id=?", new String[]{String.valueOf(id)});
                }
            }
        } catch (Exception e) {
            // no permission to write the call log or the messages
            e.printStackTrace();
        }
    }
}
