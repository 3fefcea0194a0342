/*
 * Dialog button handler that remembers the tapped notifier item on the activity and then requests
 * the call log read permission under request code 100.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.dalbenix.screen.lock.ui.adapter.NotifierInfoAdapter;

class NotifierCallLogListener implements DialogInterface.OnClickListener {

    final NotifierInfoNewActivity activity;
    final NotifierInfoAdapter.NotifierInfo item;

    NotifierCallLogListener(NotifierInfoNewActivity activity, NotifierInfoAdapter.NotifierInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored before the request so the item is at hand on the activity when the permission
        // result comes back.
        activity.pendingItem = item;

        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_CALL_LOG
        }, 100);
    }
}
