/*
 * Formats an epoch-millisecond time against the current clock.
 */
package com.dalbenix.screen.lock.theme.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Event times of the notifier rows, relative to now ("5 minutes ago"); older than a week gives the
 * date.
 */
public class RelativeTimeFormat {

    public static String format(Context context, long time) {
        // Minutes are the finest unit, so a time 30 seconds ago reads as 0 minutes ago.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
