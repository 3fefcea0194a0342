/*
 * The three outcomes a guide dialog reports: the positive button, the negative button, or being
 * ignored.
 */
package com.dalbenix.screen.lock.ui.dialog.guide;

public interface GuideCallback {
    void onPositive();
    void onNegative();
    void onIgnored();
}
