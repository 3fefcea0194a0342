/*
 * Reloads the theme list when connectivity returns, but only while the error widget is visible and
 * shows a network error; it then hides the widget and records "net_success".
 */
package com.dalbenix.screen.lock.effects.ui.activity;

import android.view.View;

import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.wallpaper.ui.network.NetworkStateListener;

class NetworkRecoveryListener extends NetworkStateListener {
  final CallThemeActivity activity;

  NetworkRecoveryListener(CallThemeActivity activity) {
    this.activity = activity;
  }

  @Override public void onNetworkConnected() {
    if (activity.errorWidget.getVisibility() == View.VISIBLE && activity.errorWidget.isNetworkError()) {
      activity.errorWidget.setVisibility(View.GONE);
      activity.presenter.execute();
      DataType.LOAD_ERROR.store(activity, DataType.CALL_FLASH.getKey(), "net_success");
    }
  }
}
