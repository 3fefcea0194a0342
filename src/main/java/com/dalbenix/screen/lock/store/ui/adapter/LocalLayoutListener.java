/*
 * Sizes a local-theme row after layout. It sets the row's height to its measured width times the
 * adapter's aspect ratio, then unregisters itself, so each row is adjusted once.
 */
package com.dalbenix.screen.lock.store.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LocalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LocalThemeAdapter adapter;

    final View itemView;

    LocalLayoutListener(LocalThemeAdapter adapter,
                         View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams param = itemView.getLayoutParams();
        // For example, a width of 300 px with a ratio of 1.5 gives a height of 450 px.
        param.height = (int) (itemView.getWidth() * adapter.itemAspectRatio);
        itemView.setLayoutParams(param);
        itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
