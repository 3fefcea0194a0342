/*
 * Static helpers for the lock screen's side of its broadcasts and shared settings. The send
 * methods fire plain broadcasts (unlock, brightness, tracking, weather refresh) with their
 * arguments as extras. The is methods read one preferences file opened in multi-process mode. No
 * state is kept: each call builds a new Intent or reopens the preferences.
 */
package com.dalbenix.screen.lock.theme.base.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class LockBroadcasts {

	/**
	 * Uses the same action as sendUnlockBehavior; the two broadcasts differ only in which extras
	 * they carry.
	 */
	public static void sendUnlockIntent(Context context, Intent intent) {
		Intent broadcast = new Intent("com.dalbenix.screen.lock.un.lock");
		broadcast.putExtra("data_unlock_intent", intent);
		context.sendBroadcast(broadcast);
	}
	
	public static void sendUnlockBehavior(Context context, String launcherUnlockBehavior, String behavior) {
		Intent broadcast = new Intent("com.dalbenix.screen.lock.un.lock");
		broadcast.putExtra("data_launcher", launcherUnlockBehavior);
		broadcast.putExtra("data_behavior", behavior);
		// The sender's package name goes with the behavior strings, so the receiver can see which
		// package sent it.
		broadcast.putExtra("data_package", context.getPackageName());
		context.sendBroadcast(broadcast);
	}

	public static void sendBrightnessChange(Context context, float value) {
		Intent broadcast = new Intent("action_brightness_change");
		broadcast.putExtra("data_brightness_value", value);
		context.sendBroadcast(broadcast);
	}
	
	public static void sendTrackEvent(Context context, String type, String event) {
		Intent broadcast = new Intent("action_track");
		broadcast.putExtra("data_track_type", type);
		broadcast.putExtra("data_track_event", event);
		context.sendBroadcast(broadcast);
	}
	
	public static void sendWeatherRefresh(Context context) {
		Intent broadcast = new Intent("action_refresh_weather");
		context.sendBroadcast(broadcast);
	}
	
	public static boolean isMusicEnabled(Context context) {
		// With MODE_MULTI_PROCESS, values written by another process are reread here.
		SharedPreferences preferences = context.getSharedPreferences(
				"sp_default_settings_multi_process", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// Any non-zero music type counts as enabled. A missing key reads as 0, so music is off by
		// default.
		return 0 != preferences.getInt("settings_music_type", 0);
	}
	
	public static boolean isMusicTypeCustom(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"sp_default_settings_multi_process", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// Type 3 selects the custom player, and isMusicEnabled is then true as well.
		return 3 == preferences.getInt("settings_music_type", 0);
	}
	
	public static boolean isWeatherOpen(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"sp_default_settings_multi_process", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean("settings_is_open_weather", false);
	}
	
	public static boolean isWeatherCelsius(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"sp_default_settings_multi_process", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// Unit type 0, which is also what an unset key reads as, makes this return true.
		return 0 == preferences.getInt("settings_weather_until_type", 0);
	}
	
}
