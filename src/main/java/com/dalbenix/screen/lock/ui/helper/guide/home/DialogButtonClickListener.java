/*
 * Handles the guide dialog's button by opening the launcher-clearing screen, marking the helper as
 * clicked and closing the dialog.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.view.View;

import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.helper.guide.home.dialog.MaterialDialog;

class DialogButtonClickListener implements View.OnClickListener {

    final HomeGuideHelper owner;
    final MaterialDialog dialog;

    DialogButtonClickListener(HomeGuideHelper owner, MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.launchCleanDefaultLauncher(owner.context);
        // Set before dismiss(), since the dismiss listener reads it to choose between the
        // do-not-show flag and the prompt count.
        owner.clicked = true;
        dialog.dismiss();

        AnalyticsHelper.recordEvent(owner.context, "set_home", "c000_desktop_auth1_click");
    }
}
