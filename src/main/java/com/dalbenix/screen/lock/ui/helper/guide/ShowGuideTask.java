/*
 * Runnable that OverlayPermissionGuide posts with a 200 ms delay to build and show its guide
 * toast.
 */
package com.dalbenix.screen.lock.ui.helper.guide;

class ShowGuideTask implements Runnable {
    final OverlayPermissionGuide owner;

    ShowGuideTask(OverlayPermissionGuide guide) {
        owner = guide;
    }

    @Override
    public void run() {
        owner.showGuideToast();
    }
}
