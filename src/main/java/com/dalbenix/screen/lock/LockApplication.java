package com.dalbenix.screen.lock;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dalbenix.screen.lock.core.ActivityTracker;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.service.ads.AdsInitializer;
import com.dalbenix.screen.lock.service.feedback.FeedbackManager;
import com.dalbenix.screen.lock.settings.AppSettings;

/**
 * Sets up what the rest of the code expects to be ready: AppHelper's context and handlers (the
 * work handler carries view updates, so it runs on the main looper too), the storage root that
 * SdPaths reads, the stored settings, the activity tracker, feedback and ads.
 */
public class LockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.setUp(this, new Handler(Looper.getMainLooper()), new Handler(Looper.getMainLooper()));
        PrefsHelper prefs = PrefsHelper.getPrefs("sp_default_multi_process");
        if (!prefs.contains("sdcard_path")) {
            prefs.edit().putString("sdcard_path", Environment.getExternalStorageDirectory().getPath()).commit();
        }
        AppSettings.load();
        ActivityTracker.register(this);
        FeedbackManager.init(this);
        AdsInitializer.initialize(this, "YOUR_ANALYTICS_APP_KEY");
    }
}
