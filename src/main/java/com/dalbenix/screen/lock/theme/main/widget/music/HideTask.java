/*
 * Runs only while the panel shows: it turns seeking off, which also releases any player binding,
 * hides the panel and stops the mini icon's animation; otherwise it does nothing.
 */
package com.dalbenix.screen.lock.theme.main.widget.music;

import android.view.View;

/**
 * Closes the control panel, leaving the bubble.
 */
class HideTask implements Runnable {
    final MusicView musicView;

    HideTask(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public void run() {
        if (musicView.isPanelVisible()) {
            musicView.seekBarView.setSeekBarListener(false);
            musicView.controlPanel.setVisibility(View.GONE);
            musicView.minIcon.clearAnimation();
        }
    }
}
