/*
 * Click handler for the close icon on the guide toast; it hides the ToastWindow that
 * showGuideToast created.
 */
package com.dalbenix.screen.lock.ui.helper.guide;

import android.view.View;

class CloseGuideClickListener implements View.OnClickListener {
    final OverlayPermissionGuide owner;

    CloseGuideClickListener(OverlayPermissionGuide guide) {
        owner = guide;
    }

    @Override
    public void onClick(View v) {
        owner.toast.hide();
    }
}
