/*
 * Looks up an installed package's icon and display label through one shared instance. That
 * instance holds the context AppHelper supplies when getInstance is first called.
 */
package com.dalbenix.screen.lock.model.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.AppUtils;

public class AppInfoProvider {

    private Context context;
    private static AppInfoProvider instance;

    private AppInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Created lazily on the first call; later calls return the same object and the context it
     * captured then.
     */
    public static AppInfoProvider getInstance() {
        if (instance == null) {
            instance = new AppInfoProvider(AppHelper.getContext());
        }
        return instance;
    }

    public Drawable loadIcon(String pkgName) {
        return AppUtils.getAppIcon(context, pkgName);
    }

    public String getAppLabel(String pkgName) {
        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            ai = pm.getApplicationInfo(pkgName, 0);
            // Any failure, such as a package name that is not installed, is printed and ends in an
            // empty string rather than null.
            return ai.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
