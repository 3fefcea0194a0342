/*
 * Keeps a process-wide reference to the most recently created activity, fed by lifecycle callbacks
 * that register installs on the application. getCurrentActivity returns null before register runs
 * and after any activity is destroyed, whichever one it was.
 */
package com.dalbenix.screen.lock.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalbenix.screen.lock.core.ui.BaseActivityLifecycle;

public class ActivityTracker extends BaseActivityLifecycle {
    private Activity currentActivity;

    private static ActivityTracker instance;

    public static void register(Application application){
        // The null check makes repeated calls harmless, because only the first call registers
        // callbacks.
        if (instance == null) {
            instance = new ActivityTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        currentActivity = null;
    }

    public static Activity getCurrentActivity() {
        return instance != null ? instance.currentActivity : null;
    }
}
