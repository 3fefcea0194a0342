/*
 * Runnable that hides the given ToastWindow, posted by it after a window is added so the display
 * ends.
 */
package com.dalbenix.screen.lock.ui.widget;

class ToastHideTask implements Runnable {

    final ToastWindow toast;

    ToastHideTask(ToastWindow toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.hide();
    }
}
