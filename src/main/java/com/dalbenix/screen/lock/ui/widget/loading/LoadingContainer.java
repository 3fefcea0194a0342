/*
 * Hosts a single full-size CircleLoadingView and forwards stop requests to it.
 */
package com.dalbenix.screen.lock.ui.widget.loading;

import android.content.Context;
import android.widget.FrameLayout;

public class LoadingContainer extends FrameLayout {
  private CircleLoadingView animView;
  private CircleLoadingView.LoadingListener listener;

  public LoadingContainer(Context context) {
    super(context);
    createView(context);
  }

  public void setOnAnimLoadListener(CircleLoadingView.LoadingListener listener) {
    this.listener = listener;
  }

  /**
   * Replaces any previous view; the listener is read only here, so set it first and then call
   * createView again, because the constructor's call passes null.
   */
  public void createView(Context context) {
    removeAllViews();
    animView = new CircleLoadingView(context);
    animView.setOnAnimLoadListener(listener);
    addView(animView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  public void stopLoading() {
    if (null !=animView){
      animView.stop();
    }
  }

}
