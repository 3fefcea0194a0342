/*
 * Listens for close-system-dialogs and user-present broadcasts through a HomeKeyReceiver that the
 * constructor registers. The receiver reads the listener field kept here to pass each event on.
 * unregister() ends delivery.
 */
package com.dalbenix.screen.lock.service.ads.monitor.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听系统的Home按键，最近按键事件； 使用方法：监听回调请传入类型为HomeKeyListener的对象 在关闭监听的地方，调用
 * unregister()方法，最好在Destroy中调用
 */
public class HomeKeyMonitor {
	private BroadcastReceiver receiver = null;
	private Context context = null;
	HomeKeyListener listener = null;

	public HomeKeyMonitor(Context context, HomeKeyListener listener) {
		this.context = context;
		this.listener = listener;
		if (receiver == null) {
			receiver = new HomeKeyReceiver(this);
		}
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// The listener is assigned above before this registration, so the receiver reads the
		// listener given to this constructor.
		context.registerReceiver(receiver, filter);
	}

	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the field makes any later unregister() call do nothing instead of
			// unregistering the receiver a second time.
			receiver = null;
		}
	}

}
