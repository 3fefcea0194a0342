/*
 * Single entry point that resets HomeGuideActivity's flag and hands off to HomeReceiverHelper.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.Context;

import com.dalbenix.screen.lock.ui.helper.guide.home.activity.HomeGuideActivity;
import com.dalbenix.screen.lock.ui.receiver.HomeReceiverHelper;

/**
 * Steps of the default-home guide that start once the home component has been enabled.
 */
public class GuideHelper {

    /**
     * A new round starts: no launcher is chosen yet, and home key presses are watched until this
     * app is opened as the home screen.
     */
    public static void onDefaultSet(Context context) {
        // Cleared first, since HomeReceiverHelper.onGuideFinished may have left it true after an
        // earlier round.
        HomeGuideActivity.launcherSelected = false;
        // A watch still running from an earlier round is kept, because register creates none then.
        HomeReceiverHelper.register(context);
    }
}
