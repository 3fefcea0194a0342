/*
 * Updates ThemeLocalDetailFragment after an apply. On success it hides the apply-and-delete row
 * and shows the applied button. On failure the views stay as they were, so apply remains
 * available.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

import android.view.View;

class ApplyResultTask implements Runnable {

    final ApplyThemeTask applyTask;
    final boolean applied;

    ApplyResultTask(ApplyThemeTask applyTask, boolean applied) {
        this.applyTask = applyTask;
        this.applied = applied;
    }

    @Override
    public void run() {
        if (applied) {
            applyTask.fragment.notApplyLayout.setVisibility(View.GONE);
            applyTask.fragment.hadApplyButton.setVisibility(View.VISIBLE);
        }
    }
}
