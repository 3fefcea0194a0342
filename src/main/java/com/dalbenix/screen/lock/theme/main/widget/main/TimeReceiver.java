/*
 * Forwards every broadcast it receives to DateTimeView.updateTime and ignores the intent, so which
 * actions reach it depends only on the filter it is registered with.
 */
package com.dalbenix.screen.lock.theme.main.widget.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock on each minute tick, time change and time zone change.
 */
class TimeReceiver extends BroadcastReceiver {
    final DateTimeView dateTimeView;

    TimeReceiver(DateTimeView dateTimeView) {
        this.dateTimeView = dateTimeView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dateTimeView.updateTime();
    }
}
