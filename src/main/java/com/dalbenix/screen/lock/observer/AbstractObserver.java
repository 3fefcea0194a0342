/*
 * Base class for observers that are started and stopped explicitly. It keeps the Context and a
 * BundleListener, which setListener can replace at any time, in protected fields for subclasses.
 */
package com.dalbenix.screen.lock.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public abstract class AbstractObserver extends ContentObserver {
  protected Context context;

  protected BundleListener listener;

  // callbacks are delivered on the looper of the creating thread
  public AbstractObserver(Context ctx) {
    super(new Handler());
    context = ctx;
  }

  public void setListener(BundleListener listener) {
    this.listener = listener;
  }

  public abstract void start();

  public abstract void stop();
}
