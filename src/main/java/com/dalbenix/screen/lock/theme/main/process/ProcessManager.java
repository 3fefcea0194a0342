/*
 * Collects the packages of background processes from ActivityManager and wraps each one in an
 * AppProcess. A single shared instance is created on the first getInstance call. That instance
 * keeps only the application context, so the context of a short-lived caller is not retained. Each
 * getRunningApps call reads a fresh snapshot, and nothing is cached between calls.
 */
package com.dalbenix.screen.lock.theme.main.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the apps running in the background, each package once and never this app itself.
 */
public class ProcessManager {
    private static ProcessManager instance;

    private Context context;

    private ProcessManager(Context context) {
        // The singleton lives as long as the process, so holding the application context keeps no
        // activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Being synchronized stops two threads from each building an instance; later calls ignore
     * their context argument.
     */
    public static synchronized ProcessManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessManager(context);
        }
        return instance;
    }

    public List<AppProcess> getRunningApps() {
        // Drops packages that several processes share, while keeping the order in which they were
        // first seen.
        Set<String> packages = new LinkedHashSet<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // When the call yields null, the loop is skipped and an empty list is returned.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Foreground and visible apps are the user's; only the ones behind them are ended.
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || process.pkgList == null) {
                    // Importance numbers grow as a process matters less, so values up to
                    // IMPORTANCE_VISIBLE cover the foreground and visible ones.
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        packages.add(pkg);
                    }
                }
            }
        }
        List<AppProcess> apps = new ArrayList<AppProcess>();
        for (String pkg : packages) {
            apps.add(new AppProcess(pkg));
        }
        return apps;
    }
}
