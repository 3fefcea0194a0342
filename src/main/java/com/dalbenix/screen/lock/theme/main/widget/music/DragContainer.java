/*
 * Decides on each ACTION_DOWN whether the gesture belongs to the touch layer, then keeps or drops
 * every later event of that gesture by the same answer.
 */
package com.dalbenix.screen.lock.theme.main.widget.music;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Full-size layer over the lock screen that takes only the gestures starting on the bubble's touch
 * layer; every other touch goes on to the views below.
 */
class DragContainer extends FrameLayout {
    final MusicView musicView;
    private FrameLayout touchLayer;
    private boolean tracking;

    DragContainer(Context context, MusicView musicView) {
        super(context);
        this.musicView = musicView;
    }

    void setTouchLayer(FrameLayout touchLayer) {
        this.touchLayer = touchLayer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            // With no touch layer set, or with the layer hidden or gone, no gesture is taken.
            tracking = touchLayer != null && touchLayer.getVisibility() == VISIBLE;
            if (tracking) {
                touchLayer.getHitRect(bounds);
                // getHitRect gives the layer's bounds in its parent's coordinates, so this test
                // matches the event's coordinates when the layer is a direct child of this
                // container.
                tracking = bounds.contains((int) event.getX(), (int) event.getY());
            }
        }
        // Returning false for an untracked down tells the parent the touch went unused, so it
        // passes on to the views beneath.
        return tracking && super.dispatchTouchEvent(event);
    }
}
