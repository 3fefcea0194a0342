/*
 * Holds screen metrics in static fields shared across the app and converts dp and design sizes to
 * pixels. resetDensity fills the fields from the context's DisplayMetrics. It then calls
 * updateRealSize, which reads the physical display size by reflection and derives the navigation
 * bar sizes and the orientation from the difference. Until resetDensity runs, density is 1 and the
 * size fields are 0, so conversions and getScreenWidth/Height use those starting values.
 */
package com.dalbenix.screen.lock.core.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <br>类描述:屏幕相关工具类
 */
public class DrawUtils {

    /**
     * 获取设备的显示密度.
     * 提供访问逻辑密度，供内部的例程使用.
     */
    public static float density = 1.0f;

    // 触摸平均误差
    public static int touchSlop = 15;

    /**
     * 屏幕宽度
     */
    public static int screenWidth;

    /**
     * 屏幕高度
     */
    public static int screenHeight;

    /**
     * 屏幕密度DPI
     */
    public static int densityDpi;

    /**
     * 状态栏高度
     */
    public static int statusBarHeight;

    /**
     * 屏幕导航栏高度
     */
    public static int navBarHeight;

    /**
     * 屏幕方向
     */
    public static int orientation;

    /**
     * 真实宽度
     */
    private static int realWidth;

    /**
     * 真实高度
     */
    private static int realHeight;

    /**
     * 导航栏宽度
     */
    private static int navBarWidth;

    /**
     * 真实高度与屏幕高度之差
     */
    private static int navBarHeightDiff = 0;

    /**
     * 字体缩放密度
     */
    public static float scaledDensity;

    /**
     * display的Class
     */
    private static Class displayClass = null;

    /**
     * 获取真实尺寸的方法
     */
    private static Method getRealSizeMethod = null;

    /**
     * 获取真实高度的方法
     */
    private static Method getRealHeightMethod = null;

    /**
     * 按下事件中的X坐标
     */
    public static float touchDownX = -1;

    /**
     * 按下事件的Y坐标
     */
    public static float touchDownY = -1;

    /**
     * 转换像素,并且+0.5
     *
     * @param dp
     * @return
     */
    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel for positive input: with density 2.625, 10 dp gives 26.25 +
        // 0.5 = 26.75, which truncates to 26.
        return (int) (density * dp + 0.5f);
    }

    /**
     * 转换像素,除以2并且+0.5
     *
     * @param dp
     * @return
     */
    public static int halfDpToPx(float dp) {
        // Example: 10 at density 3 gives 5 * 3 + 0.5 = 15.5, which truncates to 15.
        return (int) ((dp / 2) * density + 0.5f);
    }

    /**
     * Sizes from a design drawn for a 1080 px wide screen, scaled to this screen's width: 30 is
     * 20 px on a 720 px wide screen.
     */
    public static int designToPx(int size) {
        return (int) (designToPxFloat(size) + 0.5f);
    }

    public static float designToPxFloat(float size) {
        // Reads screenWidth, so it returns 0 until resetDensity has set that field.
        return size * screenWidth / 1080f;
    }

    private static boolean largeScreenChecked = false;
    private static boolean largeScreen = false;

    /**
     * The first answer is cached for the life of the process, and later calls reuse it, including
     * the call from resetDensity after a configuration change.
     */
    public static boolean isLargeScreen(Context context) {
        if (largeScreenChecked) {
            return largeScreen;
        } else {
            largeScreenChecked = true;
            // Must run after density and the screen sizes are set, because computeIsLargeScreen
            // reads only those fields.
            largeScreen = computeIsLargeScreen();
            return largeScreen;
        }
    }

    /**
     * 重置设备分辨率
     *
     * @param context
     */
    public static void resetDensity(Context context) {
        if (context != null && null != context.getResources()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            densityDpi = dm.densityDpi;

            // Only large screens get navBarHeight, computed as the real display height minus the
            // metrics height; on other screens the field keeps its previous value, 0 by default.
            if (isLargeScreen(context)) {
                navBarHeight = getRealScreenHeight(context) - screenHeight;
            }
            // Only Error is caught here, so a RuntimeException from ViewConfiguration reaches the
            // caller. getStatusBarHeight catches its own exceptions.
            try {
                ViewConfiguration conf = ViewConfiguration.get(context);
                if (null != conf) {
                    touchSlop = conf.getScaledTouchSlop();
                }
                getStatusBarHeight(context);
            } catch (Error e) {
                Log.i("DrawUtils", "resetDensity has error" + e.getMessage());
            }
        }

        // Runs after the metrics are stored because it subtracts screenWidth and screenHeight from
        // the real size. It also runs for a null context, and then it only refreshes orientation.
        updateRealSize(context);
    }

    /**
     * 计算手机实际大小
     *
     * @param context
     */
    private static void updateRealSize(Context context) {
        if (context != null) {
            Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            try {
                if (null == displayClass) {
                    displayClass = Class.forName("android.view.Display");
                }
                Point pt = new Point();
                // getRealSize is looked up by reflection on every call. Its size includes system
                // areas such as the navigation bar, which DisplayMetrics leaves out.
                displayClass.getMethod("getRealSize", Point.class).invoke(dis, pt);
                realWidth = pt.x;
                realHeight = pt.y;
                // Example: a real size of 1080x1920 with metrics of 1080x1794 gives navBarWidth 0
                // and navBarHeightDiff 126.
                navBarWidth = pt.x - screenWidth;
                navBarHeightDiff = pt.y - screenHeight;
            } catch (Exception e) {
                // On failure the real size falls back to the metrics size, and navBarWidth keeps
                // whatever it held before.
                realWidth = screenWidth;
                realHeight = screenHeight;
                navBarHeightDiff = 0;
            }
        }

        orientation = getOrientation();
    }

    /**
     * 获取真实的屏幕高度
     *
     * @param context
     * @return
     */
    public static int getRealScreenHeight(Context context) {
        int result = 0;
        if (context != null) {
            Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            try {
                if (null == displayClass) {
                    displayClass = Class.forName("android.view.Display");
                }

                if (null == getRealHeightMethod) {
                    getRealHeightMethod = displayClass.getMethod("getRealHeight");
                }

                // Uses the cached no-argument getRealHeight method; any failure leaves result at
                // 0.
                result = (Integer) getRealHeightMethod.invoke(dis);
            } catch (Exception e) {
            }
        }
        // A result of 0, whether from a failure or a null context, falls back to screenHeight.
        return (result == 0 ? DrawUtils.screenHeight : result);
    }

    /**
     * 判断是否为大屏
     *
     * @return
     */
    public static boolean computeIsLargeScreen() {
        boolean result = true;
        // A density of 1.5 or more, or one that is not positive, never counts as large. Otherwise
        // the short side must exceed 480 and the long side 800: density 1.0 with 600x1024 is
        // large, while 480x800 is not.
        if (density >= 1.5 || density <= 0) {
            result = false;
        } else if (screenWidth < screenHeight) {
            if (screenWidth <= 480 || screenHeight <= 800) {
                result = false;
            }
        } else {
            if (screenWidth <= 800 || screenHeight <= 480) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取屏幕顶部状态栏高度
     *
     * @param context
     * @return 高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;

        Object dimens = null;
        Field field = null;
        int resId = 0, height = 0;
        try {
            // The dimension id is read by reflection from the platform's internal R$dimen class
            // and converted to pixels with this context's resources.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimens = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resId = Integer.parseInt(field.get(dimens).toString());
            height = context.getResources().getDimensionPixelSize(resId);
            // statusBarHeight changes only on success. On any failure the method returns 0 and the
            // field keeps its old value.
            statusBarHeight = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        // DeviceUtils.useRealSize chooses between the reflected physical size and the
        // DisplayMetrics size.
        return DeviceUtils.useRealSize ? realWidth : screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        return DeviceUtils.useRealSize ? realHeight : screenHeight;
    }

    /**
     * 获取手机方向
     *
     * @return 真实宽度大于屏幕宽度时为1，否则为2
     */
    public static int getOrientation() {
        // Compares realWidth against screenWidth, so the result only means something after
        // updateRealSize has run.
        return realWidth > screenWidth ? 1 : 2;
    }
}
