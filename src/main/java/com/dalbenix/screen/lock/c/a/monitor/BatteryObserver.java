package com.dalbenix.screen.lock.c.a.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

/**
 * Reports the battery's state and level in percent ("battery_state", "battery_level") on each
 * change, and the current ones on start.
 */
public class BatteryObserver extends ReceiverObserver {

  public BatteryObserver(Context context) {
    super(context, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  @Override
  protected void onIntent(Intent intent) {
    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    if (listener != null && level >= 0 && scale > 0) {
      Bundle data = new Bundle();
      data.putInt("battery_state",
          intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
      data.putInt("battery_level", level * 100 / scale);
      listener.onResult(data);
    }
  }
}
