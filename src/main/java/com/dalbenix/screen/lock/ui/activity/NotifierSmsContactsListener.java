/*
 * Dialog button handler that stores the tapped item on the activity and requests, under request
 * code 200, the SMS and contacts read permissions the caller marked as not granted.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.dalbenix.screen.lock.ui.adapter.NotifierInfoAdapter;

class NotifierSmsContactsListener implements DialogInterface.OnClickListener {

    final NotifierInfoNewActivity activity;
    final NotifierInfoAdapter.NotifierInfo item;
    final boolean smsGranted;
    final boolean contactsGranted;

    NotifierSmsContactsListener(NotifierInfoNewActivity activity, NotifierInfoAdapter.NotifierInfo item, boolean smsGranted, boolean contactsGranted) {
        this.activity = activity;
        this.item = item;
        this.smsGranted = smsGranted;
        this.contactsGranted = contactsGranted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingItem = item;

        String[] permissions = null;
        // Both missing asks for both; one missing asks for just that one, e.g. smsGranted true and
        // contactsGranted false requests only READ_CONTACTS.
        if (!smsGranted && !contactsGranted) {
            permissions = new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS};
        } else if (!smsGranted) {
            permissions = new String[]{Manifest.permission.READ_SMS};
        } else if (!contactsGranted) {
            permissions = new String[]{Manifest.permission.READ_CONTACTS};
        }

        ActivityCompat.requestPermissions(activity, permissions, 200);
    }
}
