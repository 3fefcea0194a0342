/*
 * Enumerates analytics categories, each carrying a fixed string key; store records an event under
 * that key with a name and a value through AnalyticsHelper.
 */
package com.dalbenix.screen.lock.settings;

import android.content.Context;

import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;

public enum DataType {
  RINGTONE("ringtone"),

  WALLPAPER("wallpaper"),

  APP_LOCK_THEME("app_lock_theme"),

  CALL_FLASH("call_flash"),

  LOCK_THEME("lock_theme"),

  LOAD_ERROR("load_error"),

  SCREEN_SETTING("screen_setting"),

  DOWNLOAD_PRIVACY_APP("download_privacy_app"),

  HOME_PAGE("home_page"),
  // ============ advertisement ==============

  ADS_OFFER("ads_offer"),

  ADS_NOTIFY("ads_notify"),

  ADS_CLEAN("ads_clean"),

  ADS_SHUFFLE("ads_shuffle"),

  ADS_RECOMMEND("ads_recommend"),

  ADS_FULL_SCREEN("ads_full_screen"),
  ADS_XM_BANNER("ads_xm_banner");

  private String key;

  DataType(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  /**
   * @param context the context used for recording
   * @param dataName name of the recorded item
   * @param data the specific info
   */
  public void store(Context context, String dataName, String data) {
    // The constant's key is used as the event category, so WALLPAPER.store(ctx, name, data)
    // records the pair under 'wallpaper'.
    AnalyticsHelper.recordEventPair(context, key, dataName, data);
  }
}
