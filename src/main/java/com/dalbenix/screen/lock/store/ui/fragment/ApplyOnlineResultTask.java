/*
 * Finishes an apply started from OnlineThemeDetailFragment. It always re-enables the button that
 * onClick disabled. Only on success does it move to state 4; on failure the state stays 3, so
 * apply can be tapped again.
 */
package com.dalbenix.screen.lock.store.ui.fragment;

class ApplyOnlineResultTask implements Runnable {

    final ApplyOnlineThemeTask applyTask;
    final boolean applied;

    ApplyOnlineResultTask(ApplyOnlineThemeTask applyTask, boolean applied) {
        this.applyTask = applyTask;
        this.applied = applied;
    }

    @Override
    public void run() {
        applyTask.fragment.downloadButton.setEnabled(true);
        if (applied) {
            applyTask.fragment.downloadState = 4;
            applyTask.fragment.updateButtonState();
        }
    }
}
