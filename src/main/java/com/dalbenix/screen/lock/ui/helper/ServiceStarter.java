/*
 * Sends start intents, each tagged with an action, to LockerUiService through the application
 * context. The screen-on and screen-off notices are sent only while AppSettings.screenLockOpen is
 * true. The password, theme, wallpaper and weather notices are always sent.
 */
package com.dalbenix.screen.lock.ui.helper;

import android.content.Intent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.service.LockerUiService;

public class ServiceStarter {

	/**
	 * Needs no activity. Each call delivers a new start command, even when the service is already
	 * running.
	 */
	private static void startService(String action, Class serviceClass) {
		Intent intent = new Intent(AppHelper.getContext(), serviceClass);
		intent.setAction(action);
		AppHelper.getContext().startService(intent);
	}

	public static class ServiceActions {

		public static void notifyScreenOn() {
			if (AppSettings.screenLockOpen)
				startService(Intent.ACTION_SCREEN_ON, LockerUiService.class);
			
		}

		public static void notifyScreenOff() {
			if (AppSettings.screenLockOpen)
				startService(Intent.ACTION_SCREEN_OFF, LockerUiService.class);
			
		}

		public static void notifyPasswordChange() {
			startService("action_password_change", LockerUiService.class);
		}

		public static void notifyThemeChange() {
			startService("action_theme_change", LockerUiService.class);
		}

		public static void notifyWallpaperChange() {
			startService("action_wallpaper_change", LockerUiService.class);
		}

		public static void refreshWeather() {
			startService("action_refresh_weather", LockerUiService.class);

		}
	}
}
