/*
 * Callback that receives one result as a Bundle of key-value data.
 */
package com.dalbenix.screen.lock.observer;

import android.os.Bundle;

public interface BundleListener {
  void onResult(Bundle data);
}
