/*
 * Posted when the loading animation ends; calls the view's listener onAnimEnd when one is set.
 */
package com.dalbenix.screen.lock.ui.widget.loading;

class AnimEndTask implements Runnable {
  final CircleLoadingView view;

  AnimEndTask(CircleLoadingView view) {
    this.view = view;
  }

  @Override
  public void run() {
    if (view.listener != null) {
      view.listener.onAnimEnd();
    }
  }
}
