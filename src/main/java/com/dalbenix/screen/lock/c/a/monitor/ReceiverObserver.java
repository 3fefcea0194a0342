package com.dalbenix.screen.lock.c.a.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalbenix.screen.lock.observer.AbstractObserver;

/**
 * An observer fed by a broadcast rather than a content change.
 */
public abstract class ReceiverObserver extends AbstractObserver {
  private final IntentFilter filter;
  private BroadcastReceiver receiver;

  public ReceiverObserver(Context context, IntentFilter filter) {
    super(context);
    this.filter = filter;
  }

  /**
   * Whether app notices can be observed. No observer in this program reports them, so the app
   * source is not offered.
   */
  public static boolean isSupported() {
    return false;
  }

  @Override
  public void start() {
    if (receiver == null) {
      receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          onIntent(intent);
        }
      };
      Intent sticky = context.registerReceiver(receiver, filter);
      if (sticky != null) {
        onIntent(sticky);
      }
    }
  }

  @Override
  public void stop() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  protected abstract void onIntent(Intent intent);
}
