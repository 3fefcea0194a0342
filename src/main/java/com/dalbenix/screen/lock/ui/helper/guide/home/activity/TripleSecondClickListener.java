/*
 * Click handler for the middle cell of a three-app row; it selects the row's start index plus one,
 * e.g. 4 for a row starting at 3.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import android.view.View;

class TripleSecondClickListener implements View.OnClickListener {
    final LauncherSelectActivity activity;
    final int index;

    TripleSecondClickListener(LauncherSelectActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectLauncher(index + 1);
    }
}
