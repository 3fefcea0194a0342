/*
 * Turns system broadcasts into HomeKeyListener calls through the monitor's listener field. A
 * close-system-dialogs broadcast is sorted by its "reason" extra, and a user-present broadcast
 * also calls onLockScreen. Each call is skipped while the listener is null.
 */
package com.dalbenix.screen.lock.service.ads.monitor.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class HomeKeyReceiver extends BroadcastReceiver {

	final HomeKeyMonitor monitor;

	HomeKeyReceiver(HomeKeyMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// A missing or empty extra calls nothing, and so does any reason other than
				// "homekey", "recentapps" or "lock".
				String reason = intent.getStringExtra("reason");
				if (!TextUtils.isEmpty(reason)) {
					// Home键
					if (reason.equals("homekey")) {
						if (monitor.listener != null) {
							monitor.listener.onHomeKey();
						}
					} else if (reason.equals("recentapps")) {
						if (monitor.listener != null) {
							monitor.listener.onRecentApps();
						}
					} else if (reason.equals("lock")) {
						// 锁屏
						if (monitor.listener != null) {
							monitor.listener.onLockScreen();
						}
					}
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				if (monitor.listener != null) {
					monitor.listener.onLockScreen();
				}
			}
		}
	}

}
