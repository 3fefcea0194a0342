/*
 * Collects SDK level flags and device checks for platform-specific behaviour. The checks cover the
 * build host, manufacturer, brand, and the app's debuggable flag. System properties are read by
 * running the getprop command. The version flags are computed once, when the class loads, from
 * Build.VERSION.SDK_INT.
 */
package com.dalbenix.screen.lock.theme.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    private static int spareA = 0;
    private static int spareB = 0;

    public static boolean isJellyBeanOrLater = android.os.Build.VERSION.SDK_INT >= 16;

    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    public static final boolean isFroyoOrLater = sdkVersion >= 8;

    public static final boolean isGingerbreadOrLater = sdkVersion >= 9;

    public static final boolean isHoneycombOrLater = sdkVersion >= 11;

    public static final boolean isIceCreamSandwichOrLater = sdkVersion >= 14;

    public static final boolean isJellyBeanOrLater2 = sdkVersion >= 16;

    public static final boolean isJellyBeanMr2OrLater = sdkVersion >= 18;

    public static final boolean isKitKatOrLater = sdkVersion >= 19;

    public static final boolean isLollipopOrLater = sdkVersion >= 21;

    public static final boolean isLollipopMr1OrLater = sdkVersion >= 22;

    public static final boolean isMarshmallowOrLater = sdkVersion >= 23;

    public static boolean isBeforeKitKat = sdkVersion < 19;
    /**
     * True on API levels up to 19.
     */
    public static boolean isBeforeKitKatWatch = sdkVersion < 20;
    public static boolean isKitKatOrNewer = android.os.Build.VERSION.SDK_INT >= 19;

    public static boolean isBeforeLollipop = sdkVersion < 21;

    public static boolean isDebuggable(Context context){
        boolean debuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception leaves the
            // result false.
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }catch (Exception e){
            e.printStackTrace();
        }
        return debuggable;
    }

    public static boolean isMiui() {
        final String host = Build.HOST;
        // Matches "miui" anywhere in the lowercased build host, and only on API 16 or later.
        return isJellyBeanOrLater && host != null && host.toLowerCase() != null && host.toLowerCase().contains("miui");
    }

    public static boolean isXiaomi() {
        String manufacturer = Build.MANUFACTURER;
        // Case-insensitive substring match on the manufacturer.
        if (manufacturer.toLowerCase().contains("xiaomi")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHuawei() {
        String buildVersionRelease = android.os.Build.VERSION.RELEASE;
        String buildVersionBrand = android.os.Build.BRAND;
        // The brand must equal "Huawei" ignoring case; the release string only has to be non-null.
        if (buildVersionRelease!= null && buildVersionBrand != null && buildVersionBrand.equalsIgnoreCase("Huawei")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getMiuiVersion() {
        return getSystemProperty("ro.miui.ui.version.name");
    }

    /**
     * Runs "getprop" with the name and returns the first line it prints, or null if the output
     * ends at once or an IOException occurs. The finally block closes the reader again on every
     * path.
     */
    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        String line;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    private final static String[] knownBuildIds = new String[] {
            "2014811"
    };
}
