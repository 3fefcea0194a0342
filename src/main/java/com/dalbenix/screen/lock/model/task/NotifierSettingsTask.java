/*
 * Keeps notifier switches as a JSON object string in AppSettings.notifierInfo, one boolean per key
 * "phone", "sms" and "app". run turns it into a list of NotifierInfo items, adding the app item
 * only when ReceiverObserver.isSupported() is true, and dispatch writes one switch back through
 * AppSettings.update.
 */
package com.dalbenix.screen.lock.model.task;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.c.a.monitor.ReceiverObserver;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.adapter.NotifierInfoAdapter.NotifierInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifierSettingsTask extends ObservableTask {
	@Override
	public void run() {
		JSONObject jsonObject = loadSettingsInfo();
		List<Object> ret = new ArrayList<>();

		NotifierInfo phoneInfo = new NotifierInfo();
		phoneInfo.title = "phone";
		phoneInfo.titleResId = R.string.notifier_phone_item;
		phoneInfo.checked = getBooleanSetting(jsonObject, phoneInfo.title);
		ret.add(phoneInfo);

		NotifierInfo smsInfo = new NotifierInfo();
		smsInfo.title = "sms";
		smsInfo.titleResId = R.string.notifier_sms_item;
		smsInfo.checked = getBooleanSetting(jsonObject, smsInfo.title);
		ret.add(smsInfo);

		if (ReceiverObserver.isSupported()) {
			NotifierInfo appInfo = new NotifierInfo();
			appInfo.title = "app";
			appInfo.titleResId = R.string.notifier_app_item;
			appInfo.checked = getBooleanSetting(jsonObject, appInfo.title);
			ret.add(appInfo);
		}
		postResult(ret);
	}

	/**
	 * A null object, a missing key or a value getBoolean cannot read all give false, so
	 * {"phone":true} yields phone on and sms off.
	 */
	public static boolean getBooleanSetting(JSONObject jo, String key) {
		if (null != jo) {
			try {
				return jo.getBoolean(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static JSONObject loadSettingsInfo() {
		JSONObject jsonObject = null;
		try {
			if (AppSettings.notifierInfo != null) {
				jsonObject = new JSONObject(AppSettings.notifierInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static void dispatch(NotifierInfo info) {
		try {
			// Starting from the stored object keeps the other keys: with
			// {"phone":true,"sms":false} and sms checked, the saved text becomes
			// {"phone":true,"sms":true}; unreadable stored text is replaced by an object holding
			// only this key.
			JSONObject jsonObject = loadSettingsInfo();
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}
			jsonObject.put(info.title, info.checked);
			AppSettings.update("settings_notifier_info",
					jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
