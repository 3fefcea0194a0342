/*
 * Carries out the named action a user picked on the lock screen once it is unlocked. Phone, SMS
 * and browser open the first package in the matching list. Camera fires the still-image intent.
 * Five page actions reopen SplashActivity with the action string as the intent action. The
 * write-settings action opens the system permission page for this package. Any other string does
 * nothing.
 */
package com.dalbenix.screen.lock.screen.controller;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.ui.activity.SplashActivity;

import java.util.List;

public class ActionHandler {
	/**
	 * action must not be null, since the first check calls equals on it.
	 */
	public static void handleAction(String action){
		if (action.equals("action_behavior_phone")) {
			
			List<String> dialPackages = AppUtils.getDialPackages(AppHelper.getContext());
			// Falls back to the call handlers only when the dial list is null, not when it is
			// empty.
			if (dialPackages == null) {
				dialPackages = AppUtils.getCallPackages(AppHelper.getContext());
			}
			
			AppUtils.launchApp(AppHelper.getContext(), dialPackages.get(0)); 
			
		}else if (action.equals("action_behavior_sms")) {
			
			List<String> smsPackages = AppUtils.getSmsPackages(AppHelper.getContext());
			AppUtils.launchApp(AppHelper.getContext(), smsPackages.get(0));
			
		}else if(action.equals("action_behavior_browser")){
			List<String> browserPackages = AppUtils.getBrowserPackages(AppHelper.getContext());	
			AppUtils.launchApp(AppHelper.getContext(), browserPackages.get(0));
			
		}else if(action.equals("action_behavior_camera")){
			
			AppUtils.startActivityByAction(AppHelper.getContext(), MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		}else if("action_weather_setting_page".equals(action)
				|| "action_start_notifier_activity".equals(action)
			|| "action_theme_page".equals(action)
			|| "action_wallpaper_page".equals(action)
			|| "action_setting_page".equals(action)){
			
			// NEW_TASK is required because the start comes from the application context rather
			// than an activity. The action string passes through unchanged as the intent's action.
			Intent intent = new Intent(AppHelper.getContext(), SplashActivity.class);
			intent.setAction(action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppUtils.startActivitySafely(AppHelper.getContext(), intent);
			
		}else if(action.equals("action_set_write_settings_permission")){
			// Any failure to start the write-settings screen is printed and dropped, so the caller
			// carries on.
			try {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, 
						Uri.parse("package:" + AppHelper.getContext().getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppHelper.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
