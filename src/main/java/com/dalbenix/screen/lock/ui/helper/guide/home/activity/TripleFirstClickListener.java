/*
 * Click handler for the first cell of a three-app row; it passes the row's start index unchanged
 * to LauncherSelectActivity.selectLauncher.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.activity;

import android.view.View;

class TripleFirstClickListener implements View.OnClickListener {
    final LauncherSelectActivity activity;
    final int index;

    TripleFirstClickListener(LauncherSelectActivity activity, int index) {
        this.activity= activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectLauncher(index);
    }
}
