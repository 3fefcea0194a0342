/*
 * Click handler for the second cell of a two-app row; it selects the app one past the row's start,
 * e.g. index 4 for a row starting at 3.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import android.view.View;

class PairSecondClickListener implements View.OnClickListener {
    final LauncherSelectActivity activity;
    final int index;

    PairSecondClickListener(LauncherSelectActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectLauncher(index + 1);
    }
}
