/*
 * Delayed task that sends the unlock behavior broadcast for its action and then a tracking event
 * for the same action, using the root view's context.
 */
package com.dalbenix.screen.lock.theme.main.widget.controller;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;

class DelayedActionRunnable implements Runnable {
    final String action;
    final DragCallback owner;

    DelayedActionRunnable(DragCallback owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        LockBroadcasts.sendUnlockBehavior(this.owner.rootView.getContext(), null, this.action);
        LockBroadcasts.sendTrackEvent(this.owner.rootView.getContext(), "default_theme_main", this.action);
    }
}
