/*
 * Keeps lock-screen settings in public static fields, each tied by PrefField to a key in the
 * preference file "sp_default_settings_multi_process". load fills every field from that file
 * through PrefBinder. update writes one key, sets its field, and then broadcastRefresh starts the
 * service named on that field's annotation so it can reread the value. Other code reads the fields
 * directly, so load must run first.
 */
package com.dalbenix.screen.lock.settings;

import android.content.Intent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.prefs.PrefBinder;
import com.dalbenix.screen.lock.ui.service.LockerUiService;
import com.dalbenix.screen.lock.ui.service.MusicPlayService;

import java.lang.reflect.Field;

// lock screen settings persisted in shared preferences
public class AppSettings {
  /**
   * Initializers here are first-run defaults; load stores them for keys not yet saved.
   */
  @PrefBinder.PrefField(key = "settings_break_in_timer", service = LockerUiService.class)
  public static int breakInTimer = 3;
  /**
   * Several fields name the same service. Each refresh still sends only its own key, so the
   * service can tell which setting changed.
   */
  @PrefBinder.PrefField(key = "settings_break_in_total_count", service = LockerUiService.class)
  public static int breakInTotalCount = 0;
  // sound when locking screen
  @PrefBinder.PrefField(key = "settings_lock_sound", service = LockerUiService.class)
  public static int lockSoundEnabled;
  /**
   * With no initializer, the first run stores 0, or false for boolean fields. String fields start
   * as null, so nothing is stored for them and they stay null until update is called.
   */
  @PrefBinder.PrefField(key = "settings_unlock_sound", service = LockerUiService.class)
  public static int unlockSoundEnabled;
  // true : enable status bar to show up while lock screen
  @PrefBinder.PrefField(key = "settings_is_enable_status_bar", service = LockerUiService.class)
  public static boolean statusBarEnabled;
  @PrefBinder.PrefField(key = "settings_weather_until_type", service = LockerUiService.class)
  public static int weatherUntilType;
  // city info of weather
  @PrefBinder.PrefField(key = "settings_weather_city_info", service = LockerUiService.class)
  public static String weatherCityInfo;
  // info of notifier feature
  @PrefBinder.PrefField(key = "settings_notifier_info", service = LockerUiService.class)
  public static String notifierInfo;
  // feature of notifier, enable new notify while screen is on
  @PrefBinder.PrefField(key = "settings_notifier_new_and_screen_on", service = LockerUiService.class)
  public static boolean notifyOnNewAndScreenOn;

  // whether the screen lock is turned on
  @PrefBinder.PrefField(key = "is_open_screen_lock")
  public static boolean screenLockOpen = false;
  // the type of unlock screen animation
  @PrefBinder.PrefField(key = "unlock_screen_anim_type", service = LockerUiService.class)
  public static int unlockAnimType = 0;
  // true : enable random keyboard to keyin
  @PrefBinder.PrefField(key = "settings_random_keyboard", service = LockerUiService.class)
  public static boolean randomKeyboard = false;
  // true : keyboard leaves no trace
  @PrefBinder.PrefField(key = "settings_notrace_keyboard", service = LockerUiService.class)
  public static boolean notraceKeyboard = false;
  // true : vibration enabled
  @PrefBinder.PrefField(key = "settings_is_vibration", service = LockerUiService.class)
  public static boolean vibrationEnabled = false;
  // true : vibrate while locking
  @PrefBinder.PrefField(key = "settings_is_lock_vibration", service = LockerUiService.class)
  public static boolean lockVibrationEnabled = false;
  // true : vibrate while unlocking
  @PrefBinder.PrefField(key = "settings_is_unlock_vibration", service = LockerUiService.class)
  public static boolean unlockVibrationEnabled = false;
  // true : enable intruders feature
  @PrefBinder.PrefField(key = "settings_is_open_break_in", service = LockerUiService.class)
  public static boolean breakInOpen = true;
  // enable fingerprint feature
  @PrefBinder.PrefField(key = "settings_is_fingerprint", service = LockerUiService.class)
  public static boolean fingerprintEnabled = false;

  // music type of playing music, default is 0
  @PrefBinder.PrefField(key = "settings_music_type", service = MusicPlayService.class)
  public static int musicType = 0;

  // whether weather is shown, default is true
  @PrefBinder.PrefField(key = "settings_is_open_weather", service = LockerUiService.class)
  public static boolean weatherOpen = true;

  // auto position, default is true
  @PrefBinder.PrefField(key = "settings_is_auto_position", service = LockerUiService.class)
  public static boolean autoPosition = true;

  /**
   * Call this before any field is read. Stored values replace the initializers above.
   */
  public static void load() {
    // The file name must match the one update passes. If the two differ, update writes to a file
    // that load never reads.
    PrefBinder.initFields(AppSettings.class, "sp_default_settings_multi_process");
  }

  /**
   * The key must match a PrefField key. The runtime class of newValue picks the storage type, so
   * pass a Boolean for boolean fields and an Integer for int fields. The value is saved and the
   * field set before the service is notified.
   */
  public static void update(String key, Object newValue) {
    // Saving and setting the field come before broadcastRefresh, so the field already holds
    // newValue when the refresh intent goes out.
    PrefBinder.updateField(AppSettings.class, "sp_default_settings_multi_process", key, newValue);
    // notify the service bound to this key
    broadcastRefresh(key);
  }

  // call service to refresh settings
  private static void broadcastRefresh(String key) {
    // One startService call is made for each field with this key. An unknown key starts nothing.
    Field[] prefFields = AppSettings.class.getFields();
    // getFields lists public fields only. A PrefField on a non-public field would be loaded by
    // PrefBinder, if it reads such fields, but could never trigger a refresh here.
    for (Field field : prefFields) {
      // getAnnotation sees PrefField only if the annotation has runtime retention. Without it this
      // returns null for every field, and no service would ever be started.
      PrefBinder.PrefField prefField = field.getAnnotation(PrefBinder.PrefField.class);
      if (prefField == null) {
        continue;
      }
      // Keys are compared exactly and case-sensitively. A null key matches nothing, because
      // equals(null) is false.
      if (prefField.key().equals(key)) {
        // The service gets the action "action_refresh_settings" with the key in the "data" extra.
        // screenLockOpen uses the default LockerCoreService.
        Intent intent = new Intent(AppHelper.getContext(), prefField.service());
        // The intent names the service class explicitly. startService delivers it to that
        // service's onStartCommand and creates the service first if it isn't running.
        intent.setAction("action_refresh_settings");
        intent.putExtra("data", key);
        // The same AppHelper context builds the intent and starts the service, so update needs
        // that context to be available when it is called.
        AppHelper.getContext().startService(intent);
      }
    }
  }
}
