package com.dalbenix.screen.lock.c.a.monitor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dalbenix.screen.lock.observer.AbstractObserver;
import com.dalbenix.screen.lock.observer.PhoneSmsObserver;
import com.dalbenix.screen.lock.settings.AppSettings;

import java.util.ArrayList;

/**
 * Follows a content URI and reports what is unread there as a list of bundles under its key, on
 * start and on each change. Something newer than reported before wakes the screen when the user
 * asked for that.
 */
abstract class UnreadObserver extends AbstractObserver {
  private final Uri uri;
  private final String key;
  private long newestReported;

  UnreadObserver(Context context, Uri uri, String key) {
    super(context);
    this.uri = uri;
    this.key = key;
  }

  @Override
  public void start() {
    context.getContentResolver().registerContentObserver(uri, true, this);
    report(false);
  }

  @Override
  public void stop() {
    context.getContentResolver().unregisterContentObserver(this);
  }

  @Override
  public void onChange(boolean selfChange) {
    report(true);
  }

  private void report(boolean wake) {
    ArrayList<Bundle> items = new ArrayList<Bundle>();
    long newest;
    try {
      newest = read(items);
    } catch (Exception e) {
      // no permission to read them
      e.printStackTrace();
      return;
    }
    if (listener != null) {
      Bundle data = new Bundle();
      data.putParcelableArrayList(key, items);
      listener.onResult(data);
    }
    if (wake && newest > newestReported && AppSettings.notifyOnNewAndScreenOn) {
      PhoneSmsObserver.acquireWakeLock();
    }
    newestReported = Math.max(newestReported, newest);
  }

  /**
   * Adds the unread items, one bundle per sender, and returns the time of the newest (0 for none).
   */
  protected abstract long read(ArrayList<Bundle> items) throws Exception;
}
