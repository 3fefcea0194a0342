/*
 * Click handler for a row holding a single app; it selects the row's start index, which is the
 * last entry of the package list.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import android.view.View;

class SingleClickListener implements View.OnClickListener {
    final LauncherSelectActivity activity;
    final int index;

    SingleClickListener(LauncherSelectActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectLauncher(index);
    }
}
