/*
 * requestSplashAd either asks for an ad or moves on at once. When the ad shows or fails,
 * ThemeCleanupTask runs with this controller as its observer. That task's onResult starts
 * LockSettingsTask, whose result reaches SplashDataListener; the listener sets dataReady and,
 * unless the ad was clicked, schedules openTargetActivity. The task's onUpdate instead starts the
 * cleanup again. After an ad click, opening the page is left to resumeIfReady. The clicked,
 * startTime and dataReady fields are package-visible because SplashDataListener reads and writes
 * them.
 */
package com.dalbenix.screen.lock.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.xiaomi.ad.SplashAdListener;
import com.xiaomi.ad.adView.SplashAd;
import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;
import com.dalbenix.screen.lock.model.task.ThemeCleanupTask;
import com.dalbenix.screen.lock.service.ads.config.AdsConfigManager;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;
import com.dalbenix.screen.lock.ui.activity.MainActivity;
import com.dalbenix.screen.lock.ui.activity.NotifierInfoNewActivity;
import com.dalbenix.screen.lock.ui.activity.WeatherActivity;
import com.dalbenix.screen.lock.wallpaper.ui.activity.WallpaperCategoryActivity;

/**
 * Shows a splash ad, then cleans up themes, loads lock settings and opens the target page.
 * ThemeCleanupTask reports through onResult and onUpdate.
 */
public class SplashController extends TaskObserverAdapter implements SplashAdListener {

	private Activity activity;
	boolean clicked;
	private SplashAd splashAd;
	/**
	 * Holds the time the controller was built, reset when an ad appears; SplashDataListener
	 * subtracts it to work out the remaining splash delay.
	 */
	long startTime;
	boolean dataReady;

	@Override
	public void onResult(Object obj) {
		loadMainData((String) obj);
	}

	@Override
	public void onUpdate(Object obj) {
		// An update from ThemeCleanupTask is treated as a failure, and each one starts a fresh
		// ThemeCleanupTask.
		onDataLoadFailed((String) obj);
	}

	public SplashController(Activity activity, ViewGroup container) {
		this.activity = activity;
		splashAd = new SplashAd(activity, container, android.R.color.transparent, this);
		startTime = System.currentTimeMillis();

	}

	/**
	 * Opens the page only after an ad click, and only once data has loaded. When the ad was not
	 * clicked, SplashDataListener has already scheduled the jump.
	 */
	public void resumeIfReady() {
		if (dataReady && clicked) {
			openTargetActivity();
		}
	}

	/**
	 * Chooses the page from the launching intent's action; "action_setting_page", an unknown
	 * action and a null action all open MainActivity. Calling finish afterwards removes the splash
	 * activity from the back stack.
	 */
	public void openTargetActivity() {
		String action = activity.getIntent().getAction();
		if ("action_weather_setting_page".equals(action))
			activity.startActivity(new Intent(activity, WeatherActivity.class));
		else if ("action_start_notifier_activity".equals(action)) {
			activity.startActivity(new Intent(activity, NotifierInfoNewActivity.class));
		} else if ("action_theme_page".equals(action)) {
			activity.startActivity(new Intent(activity, StoreThemeListActivity.class));
		} else if ("action_wallpaper_page".equals(action)) {
			activity.startActivity(new Intent(activity, WallpaperCategoryActivity.class));
		} else if ("action_setting_page".equals(action)) {
			activity.startActivity(new Intent(activity, MainActivity.class));
		} else {
			activity.startActivity(new Intent(activity, MainActivity.class));
		}
		activity.finish();
	}

	public void requestSplashAd() {
		// Both flags are reset, so a repeated request starts clean.
		clicked = false;
		dataReady = false;
		if (AdsConfigManager.isSplashAdsEnabled()) {
			splashAd.requestAd("YOUR_SPLASH_AD_ID");
			AnalyticsHelper.recordEvent(activity, "splash_ads", "request");
		} else
			proceedToMain();
	}

	@Override
	public void onAdPresent() {
		// Restarts the clock when the ad appears, so the splash delay is measured from that
		// moment.
		startTime = System.currentTimeMillis();
		Logger.log("onAdPresent");
		proceedToMain();
		AnalyticsHelper.recordEvent(activity, "splash_ads", "show");
	}

	@Override
	public void onAdClick() {
		Logger.log("onAdClick");
		clicked = true;
		AnalyticsHelper.recordEvent(activity, "splash_ads", "click");
	}

	@Override
	public void onAdDismissed() {
		Logger.log("onAdDismissed");
		AnalyticsHelper.recordEvent(activity, "splash_ads", "dissmissed");
	}

	@Override
	public void onAdFailed(String info) {
		Logger.log("onAdFailed : " + info);
		// A failed ad still moves on to the data load, so a missing ad does not hold up the
		// sequence.
		proceedToMain();
		AnalyticsHelper.recordEvent(activity, "splash_ads", "failed");
	}

	private void proceedToMain() {

		new ThemeCleanupTask().addObserver(this).execute();

	}

	public void onDataLoadFailed(String mesage) {
		proceedToMain();
	}

	public void loadMainData(String mesage) {
		// Each call creates a new task, and its result goes to loadListener rather than to this
		// controller.
		new LockSettingsTask(3, null).addObserver(loadListener).execute();
	}

	/**
	 * A single listener serves the controller's whole lifetime; it holds the back reference it
	 * uses to set dataReady and to read clicked and startTime.
	 */
	private TaskObserverAdapter loadListener = new SplashDataListener(this);

}
