/*
 * Controls music playback in one of two modes, checked from settings on every call. With the
 * custom music type it uses a bound MusicPlaybackService through its AIDL stub; otherwise it sends
 * MediaButtons key broadcasts. If the service is not bound yet, a command starts and binds it,
 * using a connection object that repeats the command once the binder is stored. The service and
 * connection fields are that shared state, and unbindMusicService clears both so a later call
 * binds again.
 */
package com.dalbenix.screen.lock.theme.base.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalbenix.screen.lock.MusicPlaybackService;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.base.music.track.MusicTrackInfo;

public class MusicController {

	/**
	 * Null until the service connects, and again after a disconnect or unbind; every method checks
	 * it before use.
	 */
	private MusicPlaybackService service;
	private MusicServiceConnection connection;
	
	public void togglePlay(Context context) {
		if (LockBroadcasts.isMusicTypeCustom(context)) {
			if (service != null) {
				try {
					if (service.isPlaying()) {
						service.pause();
					} else {
						service.play();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// retried once the service is connected
				bindMusicService(context, new TogglePlayConnection(this, context));
			}
		} else {
			MediaButtons.togglePause(context);
		}
	}
	
	public void pause(Context context) {
		if (LockBroadcasts.isMusicTypeCustom(context)) {
			if (service != null) {
				try {
					service.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bindMusicService(context, new PauseConnection(this, context));
			}
		} else {
			// When nothing is playing, the toggle key is sent instead of pause.
			if (isPlaying(context)) {
				MediaButtons.pause(context);
			} else {
				togglePlay(context);
			}
		}
	}
	
	public void next(Context context) {
		if (LockBroadcasts.isMusicTypeCustom(context)) {
			if (service != null) {
				try {
					service.next();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bindMusicService(context, new NextConnection(this, context));
			}
		} else {
			// Skips only while music is active; otherwise the toggle key is sent instead.
			if (isPlaying(context)) {
				MediaButtons.next(context);
			} else {
				togglePlay(context);
			}
		}
	}
	
	public void previous(Context context) {
		if (LockBroadcasts.isMusicTypeCustom(context)) {
			if (service != null) {
				try {
					service.previous();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bindMusicService(context, new PreviousConnection(this, context));
			}
		} else {
			MediaButtons.previous(context);
		}
	}
	
	public boolean isPlaying(Context context) {
		if (LockBroadcasts.isMusicTypeCustom(context)) {
			if (service != null) {
				try {
					return service.isPlaying();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Starts a bind with no follow-up command, so this call still returns false.
				bindMusicService(context, null);
			}
			return false;
		} else {
			return MediaButtons.isMusicActive(context);
		}
	}
	
	public void bindMusicService(Context context, ServiceConnection connection) {
		// Binds only when music is enabled and the type is custom. Otherwise the connection passed
		// in, and the command it would repeat, are dropped.
		if (LockBroadcasts.isMusicEnabled(context) && LockBroadcasts.isMusicTypeCustom(context)) {
			try {
				if (service == null) {
					final Intent intent = new Intent("com.dalbenix.screen.lock.music");
					intent.setPackage("com.dalbenix.screen.lock");
					// The bind below passes flags 0, without BIND_AUTO_CREATE, so the service is
					// started here first so that the bind can connect.
					context.startService(intent);
					
					this.connection = new MusicServiceConnection(connection);
					context.bindService(intent, this.connection, 0);
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void unbindMusicService(Context context) {
		try {
			if (connection != null) {
				// unbindService does not deliver onServiceDisconnected, so the service field is
				// cleared here directly.
				context.unbindService(connection);
				connection = null;
				service = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public MusicTrackInfo getTrackInfo(Intent intent) {
		return service == null ? null : MusicTrackInfo.from(service, intent);
	}
	
	/**
	 * Wraps the caller's connection. It sets and clears the outer service field on binding events
	 * and also forwards those events to the delegate, if there is one.
	 */
	class MusicServiceConnection implements ServiceConnection {

		private ServiceConnection delegate;
		
		public MusicServiceConnection(ServiceConnection connection) {
			this.delegate = connection;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder iBinder) {
			// service is assigned first, so the delegate's retried call acts on it.
			service = MusicPlaybackService.Stub.asInterface(iBinder);
			if (delegate != null) {
				delegate.onServiceConnected(name, iBinder);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (delegate != null) {
				delegate.onServiceDisconnected(name);
			}
			service = null;
		}
		
	}
}
