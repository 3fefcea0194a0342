/*
 * loadChannel reads the value once from the application's meta-data and keeps it in a static field
 * that getChannel returns. Before loadChannel runs, or when the lookup fails, getChannel returns
 * null.
 */
package com.dalbenix.screen.lock.service.ads.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.Logger;

/**
 * The distribution channel, from the manifest's meta-data "channel".
 */
public class ChannelHelper {

    private static String channel;

    public static void loadChannel() {
        Context context = AppHelper.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data in the manifest, metaData is null, and the exception is caught
            // below, leaving channel unchanged.
            channel = info.metaData.getString("channel");
        } catch (Exception e) {
            Logger.warn("no channel: " + e);
        }
    }

    public static String getChannel() {
        return channel;
    }
}
