/*
 * Click handler for the clean result layer: it sends a tracking event for the back click and then
 * hides the result through the controller.
 */
package com.dalbenix.screen.lock.theme.main.widget.controller;

import android.view.View;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;

class BackClickListener implements View.OnClickListener {
    final CleanController controller;

    BackClickListener(CleanController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        LockBroadcasts.sendTrackEvent(this.controller.adLayout.getContext(), "default_theme_settings", "click_back_clean_ui");
        this.controller.hideCleanResult();
    }
}
