/*
 * Fakes the phone's home apps in Robolectric's shadow package manager for the guide tests. install
 * registers a package whose labelled ".Home" activity matches the home intent filter, and turns
 * the chooser on. makeDefault records a preferred home for that same filter. endWatch turns the
 * chooser off and waits for every "check-home" thread, so tests call it afterwards and no
 * background thread stays alive into the next test.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone's home apps in Robolectric's package manager: installed launchers, the one the user
 * made the default, or none (the system shows its chooser when several homes match).
 */
public final class Launchers {
    private Launchers() {
    }

    /**
     * Returns the new home component, named pkg + ".Home", for makeDefault or for comparing with
     * started intents; the label is what launcher lists show.
     */
    public static ComponentName install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm()).installPackage(info);
        ComponentName home = new ComponentName(pkg, pkg + ".Home");
        shadowOf(pm()).addActivityIfNotPresent(home);
        shadowOf(pm()).addIntentFilterForActivity(home, homeFilter());
        // several homes and no default: the system's chooser answers the home intent
        shadowOf(pm()).setShouldShowActivityChooser(true);
        return home;
    }

    /** The user picks a home and ticks "always". */
    @SuppressWarnings("deprecation")
    public static void makeDefault(ComponentName home) {
        // Uses the same filter as install, so the preferred entry matches the home intent; there
        // is no set of other choices.
        pm().addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null, home);
    }

    /**
     * Ends the guard's launcher watch, which polls until some home is the default: no thread of a
     * test may outlive it.
     */
    public static void endWatch() throws InterruptedException {
        // The chooser goes off first so the watch can find a default and stop; the join then waits
        // up to 5 s for each thread of that name.
        shadowOf(pm()).setShouldShowActivityChooser(false);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("check-home".equals(thread.getName())) {
                thread.join(5000);
            }
        }
    }

    private static IntentFilter homeFilter() {
        // The filter a home intent resolves against: MAIN with the HOME and DEFAULT categories.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    private static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }
}
