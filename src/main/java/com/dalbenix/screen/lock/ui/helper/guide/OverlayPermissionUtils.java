/*
 * Checks for, and asks the user for, the permission to draw over other apps, across Android
 * versions and several vendor systems. canDrawOverlays uses the platform check from M onward,
 * calls AppOpsManager.checkOp through reflection from KitKat, and treats anything older as
 * granted. openPermissionSettings builds either the platform intent or a vendor-specific one, and
 * falls back to the app details page when starting it throws. It returns true only when the
 * platform overlay page opened on M or later. The other helpers identify the vendor and system
 * version from Build fields and from system properties read through reflection.
 */
package com.dalbenix.screen.lock.ui.helper.guide;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalbenix.screen.lock.core.AppHelper;

import java.lang.reflect.Method;

public class OverlayPermissionUtils {
	/**
	 * 检查悬浮窗权限
	 */
	public static boolean canDrawOverlays(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On this branch the application context is used, not the argument.
			if (Settings.canDrawOverlays(AppHelper.getContext())) { // 6.0
				return true;
			} else {
				return false;
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				Class clazz = manager.getClass();
				// checkOp is found through reflection; any failure to find or call it lands in the
				// catch below and counts as not granted.
				Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
				// Outside an incoming binder call, getCallingUid returns this process's own uid.
				int mode = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
				if (mode == AppOpsManager.MODE_ALLOWED) {
					return true;
				} else if (AppOpsManager.MODE_DEFAULT == mode) {
					if (context.checkCallingOrSelfPermission("android.permission.SYSTEM_ALERT_WINDOW") == PackageManager.PERMISSION_GRANTED) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		// Below KitKat no check is made, and the permission is treated as granted.
		return true;
	}

	/**
	 * 打开悬浮窗权限设置界面
	 *
	 * @return 该厂商权限申请，是否有返回值。也就是说，无权限申请时，canDrawOverlays还是返回false，可判断此处返回值进行提示
	 */
	public static boolean openPermissionSettings(Context context) {
		// On pre-M devices from other vendors settingsIntent stays null; the exception that follows
		// lands in the catch below, which opens the app details page.
		Intent settingsIntent = null;
		// Stays false for every vendor intent and is set back to false when the fallback runs, so
		// callers see true only for the platform overlay page.
		boolean hasResult = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasResult = true;
			settingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
		} else if (OverlayPermissionUtils.isXiaomi()) {
			ComponentName editorComponent = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			settingsIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			settingsIntent.setComponent(editorComponent);
			settingsIntent.putExtra("extra_pkgname", context.getPackageName());
		} else if (OverlayPermissionUtils.isMeizu()) {
			int flymeVersion = getFlymeVersion();
			settingsIntent = new Intent();
			// Versions 33 to 39 open a settings activity, and 40 or higher use an app-security
			// action; any other value, including -1 from a failed parse, leaves the intent with
			// flags only.
			if (flymeVersion >= 33 && flymeVersion < 40) {
				settingsIntent.setClassName("com.android.settings", "com.android.settings.Settings$AppControlSettingsActivity");
			} else if (flymeVersion >= 40) {
				settingsIntent.setAction("com.meizu.safe.security.SHOW_APPSEC");
				settingsIntent.putExtra("packageName", context.getPackageName());
			}
			settingsIntent.setFlags(0x54850000);
		} else if (OverlayPermissionUtils.isHuawei()) {
			settingsIntent = new Intent();
			// These three version strings select the protected-apps action; any other version
			// opens the system manager's activity by component.
			if (OverlayPermissionUtils.isEmui31() || OverlayPermissionUtils.isEmui23() || OverlayPermissionUtils.isEmui23Cn()) {
				settingsIntent.setAction("huawei.intent.action.HSM_PROTECTED_APPS");
			} else {
				ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");//华为权限管理
				settingsIntent.setComponent(comp);
			}
		}

		try {
			// Starting an activity from a context that is not an activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!Activity.class.isInstance(context)) {
				settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(settingsIntent);
		} catch (Exception e) {
			// fall back to the app details page
			try {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				if (!Activity.class.isInstance(context)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				// Reaching the fallback means the intended page did not open, so the result
				// becomes false.
				hasResult = false;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return hasResult;
	}

	public static boolean isEmui23() {
		// Matches either the property value or the lower-cased display id.
		return "EmotionUI_2.3".equalsIgnoreCase(getEmuiVersion()) || Build.DISPLAY.toLowerCase().contains("emui2.3");
	}

	public static boolean isEmui31() {
		return "EmotionUI_3.1".equalsIgnoreCase(getEmuiVersion());
	}

	public static boolean isEmui23Cn() {
		return "EMUI 2.3".equalsIgnoreCase(getEmuiVersion());
	}

	/**
	 * getSystemProperty returns null rather than throwing, so this may return null; the callers
	 * call equalsIgnoreCase on a literal, which gives false for null.
	 */
	public static String getEmuiVersion() {
		try {
			return getSystemProperty("ro.build.version.emui");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Calls the static get of android.os.SystemProperties through reflection. Returns null when
	 * the class or method is missing, the call throws, or the result is not a String.
	 */
	public static String getSystemProperty(String key) {
		String value = null;
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method get = clz.getMethod("get", String.class);
			Object o = get.invoke(clz, key);
			if (o != null && o instanceof String) {
				value = (String) o;
			}
		} catch (Exception e) {
		}
		return value;
	}

	// e.g. "Flyme 4.5" gives 45
	private static int getFlymeVersion() {
		int result = -1;
		String displayId = Build.DISPLAY;
		if (!TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme")) {
			try {
				// After spaces are removed and the string is split on dots, the last character
				// before the first dot and the first character after it form the two digits. For
				// example, "10.1" gives 0*10+1 = 1. A non-digit in either place makes
				// Integer.valueOf throw, which leaves -1.
				displayId = displayId.replaceAll(" ", "");
				String[] displayIdArray = displayId.toLowerCase().split("\\.");
				// With no dot, the result stays -1.
				if (displayIdArray.length >= 2) {
					String s1 = displayIdArray[0].substring(displayIdArray[0].length() - 1);
					String s2 = displayIdArray[1].substring(0, 1);
					result = Integer.valueOf(s1) * 10 + Integer.valueOf(s2);
				}
			} catch (Exception ignored) {
			}
		}
		return result;
	}

	public static boolean isXiaomi() {
		return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
	}

	public static boolean isMeizu() {
		// The brand match also requires Ice Cream Sandwich or later.
		return Build.BRAND.toLowerCase().contains("meizu") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isHuawei() {
		String sdkVersion = Build.VERSION.RELEASE;
		String brand = Build.BRAND;
		// If either Build field is null, the result is false before the brand is compared.
		if (sdkVersion == null || brand == null) {
			return false;
		}
		return brand.equalsIgnoreCase("Huawei");
	}
}
