/*
 * Picks one of four app-store packages, checked in a fixed order, the first time getInstance is
 * called. It can then open an app's details page in that store through a market details URI.
 * Callers should check isMarketAvailable first, because marketPackage stays null when none of the
 * four is installed.
 */
package com.dalbenix.screen.lock.ui.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;

public class MarketHelper {
	private static MarketHelper instance;

	private String marketPackage;
	
	/**
	 * The constructor runs only once, on the first getInstance call, so stores installed or
	 * removed later are not noticed.
	 */
	private MarketHelper() {
		if (AppUtils.isInstalled(AppHelper.getContext(), "com.baidu.appsearch")) {
			marketPackage = "com.baidu.appsearch";
		} else if (AppUtils.isInstalled(AppHelper.getContext(), "com.tencent.android.qqdownloader")) {
			marketPackage = "com.tencent.android.qqdownloader";
		} else if (AppUtils.isInstalled(AppHelper.getContext(), "com.xiaomi.market")) {
			marketPackage = "com.xiaomi.market";
		} else if (AppUtils.isInstalled(AppHelper.getContext(), "com.dragon.android.pandaspace")) {
			marketPackage = "com.dragon.android.pandaspace";
		}else{
			marketPackage=null;
		}
	}

	public static MarketHelper getInstance() {
		if (instance == null)
			instance = new MarketHelper();
		return instance;
	}
	
	public boolean isMarketAvailable() {
		return !TextUtils.isEmpty(marketPackage);
	}

	public void openMarketDetails(Context context, String packageName) {
		AppUtils.openUriInApp(context, marketPackage, "market://details?id=" + packageName);
	}
}
