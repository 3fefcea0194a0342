/*
 * Imitates hardware media keys for the player that receives them. Each public action maps to a
 * private code. sendMediaKey turns that code into a command string and a key code, then broadcasts
 * a key-down and key-up pair. isMusicActive asks AudioManager whether any music is active.
 */
package com.dalbenix.screen.lock.theme.base.music;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

public class MediaButtons {

	public static void togglePause(Context context) {
		sendMediaKey(context, 0);
	}

	public static void pause(Context context) {
		sendMediaKey(context, 1);
	}

	public static void next(Context context) {
		sendMediaKey(context, 2);
	}

	public static void previous(Context context) {
		sendMediaKey(context, 3);
	}
	
	public static boolean isMusicActive(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isMusicActive();
	}
	
	private static void sendMediaKey(Context context, int buttonType) {
		String cmd = null;
		int keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;

		switch (buttonType) {
		case 0:
			cmd = "togglepause";
			keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
			break;
		// Pause uses the same play/pause key code as toggle; only the command extra differs.
		case 1:
			cmd = "pause";
			keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
			break;
		case 2:
			cmd = "next";
			keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
			break;
		case 3:
			cmd = "previous";
			keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
			break;
		// An unrecognised code leaves cmd null, so nothing is broadcast.
		default:
			break;
		}

		if (cmd != null) {
			// key down followed by key up, each as an ordered media button broadcast
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(65535L, 67535L,
					KeyEvent.ACTION_DOWN, keyCode, 0, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM));
			intent.putExtra("command", cmd);
			context.sendOrderedBroadcast(intent, null);
			// The same Intent is reused here, with the key-down event replaced by the key-up one
			// before the second send.
			intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(65535L, 67535L,
					KeyEvent.ACTION_UP, keyCode, 0, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM));
			intent.putExtra("command", cmd);
			context.sendOrderedBroadcast(intent, null);
		}
	}
}
