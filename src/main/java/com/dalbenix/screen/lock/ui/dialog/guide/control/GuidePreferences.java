/*
 * A process-wide singleton over one private SharedPreferences file that stores the auto-guide mode
 * and a one-shot flag saying whether the auto guide should run.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

import android.content.Context;
import android.content.SharedPreferences;

public class GuidePreferences {

    /**
     * GuideShowRunnable reads these stored values to pick the first guide, nothing, or the
     * mark-again dialog.
     */
    public static final int MODE_INITIAL = 0;
    public static final int MODE_MARK = 1;
    public static final int MODE_MARK_GIVE_UP = 2;

    private static GuidePreferences instance;

    private SharedPreferences preferences;

    /**
     * Synchronized so concurrent first calls create only one instance; it keeps the application
     * context rather than the caller's context.
     */
    public static synchronized GuidePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new GuidePreferences(context.getApplicationContext());
        }
        return instance;
    }

    private GuidePreferences(Context context) {
        preferences = context.getSharedPreferences("sp_default_main_process", Context.MODE_PRIVATE);
    }

    public int getAutoGuideShowMode() {
        return preferences.getInt("key_auto_guide_show_mode", MODE_INITIAL);
    }

    public void setAutoGuideShowMode(int mode) {
        // commit writes synchronously, blocking the calling thread until the value is stored.
        preferences.edit().putInt("key_auto_guide_show_mode", mode).commit();
    }

    public void setAutoGuideNeedShow(boolean show) {
        preferences.edit().putBoolean("key_is_auto_guide_need_show", show).commit();
    }

    public boolean isAutoGuideNeedShow() {
        // The default is false, so the auto guide stays off until something sets this flag true.
        return preferences.getBoolean("key_is_auto_guide_need_show", false);
    }
}
