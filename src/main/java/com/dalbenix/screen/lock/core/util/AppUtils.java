/*
 * Static helpers that ask the PackageManager about installed apps and start activities. Lookups of
 * an app's name, icon, version or installed state take a package name and return a default value
 * when the package is missing. The get*Packages methods each build an implicit intent for one role
 * (call, dial, browser, SMS, home) and pass it to queryPackages, which lists the package of every
 * matching activity. The launch helpers build or look up an intent and start it, and most of them
 * catch failures.
 */
package com.dalbenix.screen.lock.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 描述：app相关工具类
 */
public class AppUtils {

    // 默认的安装包名
    public static Set packageWhitelist = new HashSet(
            Arrays.asList("com.jiubang.goscreenlock"));

    /**
     * 获取当前默认桌面应用的包名
     *
     * @param context
     * @return
     */
    public static String getDefaultLauncherPackage(Context context) {

        // A MAIN intent in the HOME category is what the system resolves to the home screen app.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // MATCH_DEFAULT_ONLY limits resolution to activities in the DEFAULT category.
        final ResolveInfo res = context.getPackageManager().resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A missing result, a missing activity, or a result owned by the "android" package all
        // count as no default, and null is returned.
        boolean isInvalid = res == null || res.activityInfo == null
                || res.activityInfo.packageName.equals("android");
        return isInvalid ? null : res.activityInfo.packageName;
    }

    /**
     * 打开包名为pkgName的app
     *
     * @param pkgName
     */
    public static void launchApp(Context ctx, String pkgName) {
        // A null context or package name is ignored, and so is a package with no launchable
        // activity, because getLaunchIntentForPackage gives null for it.
        if (ctx != null && pkgName != null) {
            PackageManager pm = ctx.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                startActivitySafely(ctx, intent);
            }
        }
    }

    /**
     * 根据所给的action发intent
     *
     * @param context
     * @param action
     */
    public static final void startActivityByAction(Context context,
                                                   String action) {

        Intent intent = new Intent();
        intent.setAction(action);
        // NEW_TASK lets this start from a non-Activity context, and SINGLE_TOP reuses the target
        // when it is already at the top of its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure, such as no activity handling the action, is printed and otherwise ignored.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 安全启动intent
     *
     * @param ctx
     * @param intent
     */
    public static void startActivitySafely(Context ctx, Intent intent) {
        // Does nothing for a null context and discards every exception from the start, so the
        // caller cannot tell whether the activity opened.
        if (ctx != null) {
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取指定包名的应用图标
     *
     * @param pkgName
     * @return
     */
    public static Drawable getAppIcon(Context context, String pkgName) {
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            drawable = info.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unknown package, falls back to the platform's default app
            // icon.
            drawable = context.getResources().getDrawable(
                    android.R.drawable.sym_def_app_icon);
        }
        return drawable;
    }

    /**
     * 获取指定包名的应用名
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static String getAppName(Context context, String pkgName) {
        // The name stays empty when the package is missing or its label cannot be loaded.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            appName = info.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static List getCallPackages(Context context) {
        // The tel: data URI is needed because call activities declare a data scheme, and an intent
        // with no data does not match filters that require one.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:1234"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return queryPackages(context, intent);
    }

    public static List getDialPackages(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return queryPackages(context, intent);
    }

    public static List getBrowserPackages(Context context) {
        // Same pattern with an http URI, so the list holds activities that can view web pages.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.sample.example"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return queryPackages(context, intent);
    }

    public static List getSmsPackages(Context context) {
        // SENDTO with an smsto: URI matches messaging activities that compose to an address.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:1234"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return queryPackages(context, intent);
    }

    /**
     * 仅用于获得Home的package名
     * @param context
     * @return
     */
    public static List getLauncherPackages(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // Unlike getDefaultLauncherPackage, this lists the package of every installed home
        // activity, not just the default one.
        return queryPackages(context, intent);
    }

    /**
     * Collects the package name of each activity that resolves the intent, in the order
     * queryIntentActivities returns them. A package with several matching activities appears once
     * per activity. An empty result is returned as null, so callers must check for null rather
     * than test isEmpty.
     */
    public static List queryPackages(Context context, Intent intent) {
        List packages = new ArrayList();
        List resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo resolveInfo = null;
        for (Iterator iterator = resolveInfos.iterator(); iterator.hasNext();) {
            resolveInfo = (ResolveInfo) iterator.next();
            packages.add(resolveInfo.activityInfo.packageName);
        }
        return packages.isEmpty() ? null : packages;
    }

    public static Intent getLauncherIntent(Context context, String pkgName) {
        // Returns null for a null or empty name, and also when that package has no HOME activity.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // setPackage restricts resolution to this package, so resolveActivity returns its own home
        // activity rather than the default one.
        homeIntent.setPackage(pkgName);

        PackageManager packageManager = context.getPackageManager();
        ResolveInfo resInfo = packageManager.resolveActivity(homeIntent,
                0);
        if (resInfo != null) {

            // The copy keeps the HOME action and category and gains an explicit component from the
            // resolved activity. NEW_TASK lets it be started from a non-Activity context.
            final Intent launchIntent = new Intent(homeIntent);
            launchIntent.setClassName(
                    resInfo.activityInfo.applicationInfo.packageName,
                    resInfo.activityInfo.name);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_HOME);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return launchIntent;
        }
        return null;
    }

    /**
     * <br>功能简述: 获取版本号(内部识别号)
     * @param context
     * @param pkgName
     * @return
     */
    public static int getVersionCode(final Context context, final String pkgName) {
        // Returns 0 for a null package name and for a package that is not installed; the miss is
        // logged at info level.
        int versionCode = 0;
        if (null == pkgName) {
            return versionCode;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(pkgName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("AppUtils", "getVersionCodeByPkgName=" + pkgName + " has " + e.getMessage());
        }

        return versionCode;
    }

    /**
     * <br>功能简述: 获取版本名(外部版本号)
     * @param context
     * @param pkgName
     * @return
     */
    public static String getVersionName(final Context context, final String pkgName) {
        // Returns "0.0" for a null name or an uninstalled package; otherwise the package's own
        // versionName is returned as it is.
        String versionName = "0.0";
        if (null == pkgName) {
            return versionName;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(pkgName, 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    /**
     * Returns true only when getPackageInfo finds the package. A null argument, or any exception
     * during the lookup, gives false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context == null || packageName == null) {
            return installed;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            installed = true;

        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }

        return installed;
    }

    /**
     * Opens uristring with ACTION_VIEW restricted to packageName. Returns true only when
     * startActivity returns without throwing, and returns false without building an intent when
     * the package is not installed.
     */
    public static boolean openUriInApp(Context context, String packageName, String uristring) {
        boolean success = false;
        if (!isInstalled(context, packageName)) {
            return success;
        }
        Uri uri = Uri.parse(uristring);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        // From an Activity, NO_HISTORY keeps the viewer out of the back stack; any other context
        // needs NEW_TASK to start an activity at all.
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 获取apk的PackageInfo
     * @param context
     * @param apkPath
     * @return
     */
    public static PackageInfo getApkInfo(Context context, String apkPath) {
        // Reads package metadata, including activities and receivers, from an APK file that need
        // not be installed. Returns null when the archive cannot be parsed, when it has no
        // application info, or when anything throws.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS);
            if (packageInfo == null) {
                return null;
            }
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo == null) {
                return null;
            }
            // Pointing both source paths at the archive lets PackageManager load resources such as
            // the label and icon from the file.
            applicationInfo.publicSourceDir = apkPath;
            applicationInfo.sourceDir = apkPath;
            return packageInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 卸载应用
     *
     * @param pkgName
     *            要卸载的包名
     */
    public static void uninstall(Context context, String pkgName){
        // Opens the system uninstall prompt through a package: URI. Exceptions from startActivity
        // are not caught here and reach the caller.
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + pkgName));
        // Non-Activity contexts must add NEW_TASK to start an activity.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
