/*
 * Reports navigation item ids through postComplete when they have something new. execute first
 * asks for the feedback unread count, then starts run. run compares the upgrade info with the
 * version saved in preferences and checks whether the store has been entered. markStoreEntered and
 * saveUpgradeVersion record these visits, so later runs stop posting those ids.
 */
package com.dalbenix.screen.lock.model;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.service.ads.config.model.UpgradeInfo;
import com.dalbenix.screen.lock.service.feedback.FeedbackManager;

public class MainModel extends ObservableTask implements
		IUnreadCountCallback {

	public static UpgradeInfo upgradeInfo;

	@Override
	public ObservableTask execute() {
		FeedbackManager.getUnreadCount(this);
		return super.execute();
	}

	@Override
	public void run() {
		// The static upgradeInfo is read later by saveUpgradeVersion, which writes nothing until run
		// has set it.
		upgradeInfo = AdsConfigManager.getUpgradeInfo();
		if (upgradeInfo != null && upgradeInfo.hasUpgrade) {
			PrefsHelper prefs = PrefsHelper.getPrefs("sp_default_main_process");
			// The check is for inequality, so any versionCode other than the stored one posts the
			// about id again.
			if (prefs.getInt("enter_upgrade_vc") != upgradeInfo.versionCode) {
				postComplete(R.id.nav_about);
			}
		}

		PrefsHelper prefs = PrefsHelper.getPrefs("sp_default_main_process");
		// The theme id is posted on every run until markStoreEntered sets enterStore.
		if (!prefs.getBoolean("enterStore", false)) {
			postComplete(R.id.nav_theme);
		}
	}

	public static void markStoreEntered() {
		PrefsHelper prefs = PrefsHelper.getPrefs("sp_default_main_process");
		prefs.putBoolean("enterStore", true);
	}

	public static void saveUpgradeVersion() {
		if (upgradeInfo != null && upgradeInfo.hasUpgrade) {
			PrefsHelper prefs = PrefsHelper.getPrefs("sp_default_main_process");
			prefs.putInt("enter_upgrade_vc", upgradeInfo.versionCode);
		}
	}

	public static void doNothing() {
	}

	@Override
	public void onSuccess(int count) {
		// A count of 0 posts nothing. onError is empty, so a failed lookup posts nothing either.
		if (count > 0) {
			postComplete(R.id.nav_feedbacks);
		}
	}

	@Override
	public void onError(int code, String message) {
	}

}
