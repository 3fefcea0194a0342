/*
 * Gesture listener that, on each single tap, tells the owner's LockScrollListener to reset when
 * one is set, and keeps the default return value.
 */
package com.dalbenix.screen.lock.theme.main.widget.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PagedScrollLayout owner;

    TapGestureListener(PagedScrollLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (this.owner.lockScrollListener != null) {
            this.owner.lockScrollListener.onScrollReset();
        }
        return super.onSingleTapUp(event);
    }
}
