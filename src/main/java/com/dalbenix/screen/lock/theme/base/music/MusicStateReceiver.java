/*
 * An abstract receiver that, once registered, turns three music broadcasts into callbacks.
 * Playlist and playback changes both become onTrackChanged with the controller's current track
 * info, and a closed player becomes onMediaClosed. Subclasses supply those two callbacks.
 */
package com.dalbenix.screen.lock.theme.base.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalbenix.screen.lock.theme.base.music.track.MusicTrackInfo;

public abstract class MusicStateReceiver extends BroadcastReceiver {

	private Context context;
	private MusicController controller;
	private boolean registered;
	
	public MusicStateReceiver(Context context, MusicController controller) {
		this.context = context;
		this.controller = controller;
	}
	
	public void register() {
		// The flag keeps repeated calls from registering the receiver twice.
		if (!registered) {
			IntentFilter filter = new IntentFilter("action_music_play_list_change");
			filter.addAction("action_media_play_changed");
			filter.addAction("action_media_play_closed");
			context.registerReceiver(this, filter);
			registered = true;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Exceptions, including any from subclass callbacks, are caught and printed so that none
		// leave onReceive.
		try {
			String action = intent.getAction();
			if ("action_music_play_list_change".equals(action)
					|| "action_media_play_changed".equals(action)) {
				// The track info is null while the controller has no bound service.
				onTrackChanged(controller.getTrackInfo(intent));
			} else if ("action_media_play_closed".equals(action)) {
				onMediaClosed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public abstract void onTrackChanged(MusicTrackInfo trackInfo);
	public abstract void onMediaClosed();
}
