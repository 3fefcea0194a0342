/*
 * Passes every touch event of the bubble to MusicView.handleTouch and always returns true, so the
 * bubble keeps receiving the rest of each gesture.
 */
package com.dalbenix.screen.lock.theme.main.widget.music;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the bubble's touches to the music view, which drags it or opens the panel on a tap.
 */
class BubbleTouchListener implements View.OnTouchListener {
    final MusicView musicView;

    BubbleTouchListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        musicView.handleTouch(event);
        return true;
    }
}
