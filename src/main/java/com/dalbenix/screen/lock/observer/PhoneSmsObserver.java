/*
 * Combines three observers behind one start/stop pair. The constructor loads the notifier settings
 * once, and setListener hands the same listener to all three child observers. start runs the
 * call-log and SMS observers only when the 'phone' and 'sms' settings are true, while stop stops
 * all three regardless of settings. reportCleanState reloads the settings and sends a
 * 'clean_phone' or 'clean_sms' bundle for each of those settings that is off.
 */
package com.dalbenix.screen.lock.observer;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.dalbenix.screen.lock.c.a.monitor.BatteryObserver;
import com.dalbenix.screen.lock.c.a.monitor.CallLogObserver;
import com.dalbenix.screen.lock.c.a.monitor.SmsObserver;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.task.NotifierSettingsTask;

import org.json.JSONObject;

// SMS, phone and battery observer.
public class PhoneSmsObserver extends AbstractObserver {
  private static PowerManager.WakeLock wakeLock;

  // SMS observer
  private AbstractObserver smsObserver;
  // phone observer
  private AbstractObserver phoneObserver;
  // battery observer, always started
  private AbstractObserver batteryObserver;

  /**
   * Settings snapshot taken at construction; reportCleanState replaces it, and later start calls
   * use the newest snapshot.
   */
  private JSONObject cleanState;
  private BundleListener cleanStateListener;

  public PhoneSmsObserver(Context context) {
    super(context);
    cleanState = NotifierSettingsTask.loadSettingsInfo();
    smsObserver = new SmsObserver(context);
    phoneObserver = new CallLogObserver(context);
    batteryObserver = new BatteryObserver(context);
  }

  @Override
  public void setListener(BundleListener listener) {
    // Kept here so reportCleanState can report to it; the inherited listener field stays unset.
    cleanStateListener = listener;
    // dispatch to three observers
    smsObserver.setListener(listener);
    phoneObserver.setListener(listener);
    batteryObserver.setListener(listener);
  }

  @Override
  public void start() {
    // An exception from one observer skips the ones after it, the battery observer included, and
    // is only logged.
    try {
      if (NotifierSettingsTask.getBooleanSetting(cleanState, "phone")) {
        phoneObserver.start();
      }
      if (NotifierSettingsTask.getBooleanSetting(cleanState, "sms")) {
        smsObserver.start();
      }
      batteryObserver.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void stop() {
    try {
      smsObserver.stop();
      phoneObserver.stop();
      batteryObserver.stop();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void reportCleanState() {
    cleanState = NotifierSettingsTask.loadSettingsInfo();
    // Without a listener set, this call only refreshes the settings snapshot.
    if (cleanStateListener != null) {
      if (!NotifierSettingsTask.getBooleanSetting(cleanState, "phone")) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("clean_phone", true);
        cleanStateListener.onResult(bundle);
      }
      if (!NotifierSettingsTask.getBooleanSetting(cleanState, "sms")) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("clean_sms", true);
        cleanStateListener.onResult(bundle);
      }
    }
  }

  public static void acquireWakeLock() {
    // A new lock is created only when none is held, and acquire with a 5000 ms timeout releases it
    // on its own.
    if (wakeLock == null || !wakeLock.isHeld()) {
      PowerManager powerManager = (PowerManager) AppHelper.getContext().getSystemService(Context.POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
          "ScreenLockWakeLock");
      wakeLock.acquire(5000L);
    }
  }
}
