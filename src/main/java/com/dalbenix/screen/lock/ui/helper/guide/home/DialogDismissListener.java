/*
 * Runs when the guide dialog closes and records its outcome in the helper's preferences.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final HomeGuideHelper owner;

    DialogDismissListener(HomeGuideHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A button click stops the guide for good; any other close adds to the prompt count that
        // shouldShowGuide caps.
        if (owner.clicked) {
            owner.saveDoNotShowFlag();
        } else {
            owner.increasePromptCount();

            AnalyticsHelper.recordEvent(owner.context, "set_home", "t000_desktop_auth1_back");
        }
    }
}
