/*
 * Repeats a next-track command after binding. onServiceConnected calls controller.next, which can
 * now act on the service that MusicServiceConnection has just set. Disconnects are ignored.
 */
package com.dalbenix.screen.lock.theme.base.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

class NextConnection implements ServiceConnection {

	final MusicController controller;
	final Context context;

	NextConnection(MusicController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		controller.next(context);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
	
}
