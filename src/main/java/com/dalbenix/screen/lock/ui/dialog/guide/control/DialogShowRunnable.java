/*
 * Posted by GuideController for an immediate show; it opens the first guide dialog unless cancel
 * was called before the handler ran it.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

class DialogShowRunnable implements Runnable {

    final GuideController controller;

    DialogShowRunnable(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.cancelled) {
            controller.showGuideDialog();
        }
    }
}
