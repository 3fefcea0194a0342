/*
 * Mirrors public static fields marked with PrefField into a named SharedPreferences file through
 * reflection. initFields runs over a class: fields whose key is already stored are loaded with
 * readField, and the others have their current value written out through updateField, so the field
 * initializer acts as the first stored value. updateField finds every annotated field with the
 * given key, and writeField commits the value to storage before setting the field. Only String,
 * int, boolean, float and long values are handled; any other type throws a RuntimeException.
 */
package com.dalbenix.screen.lock.prefs;

import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

// binds annotated public static fields to shared preferences values
public class PrefBinder {
  public static void initFields(Class clazz, String prefsName) {
    // getFields returns only public fields, inherited ones included, so non-public annotated
    // fields are never bound.
    Field[] prefFields = clazz.getFields();
    if (prefFields == null || prefFields.length <= 0) {
      return;
    }
    for (int i = 0; i < prefFields.length; i++) {
      Field field = prefFields[i];
      PrefField prefField = field.getAnnotation(PrefField.class);
      if (prefField == null) {
        continue;
      }
      // Example: a boolean field initialised to true with no stored key gets true written; on
      // later runs the stored value is read instead, so changing the initializer has no effect
      // once a value is stored.
      if (PrefsHelper.getPrefs(prefsName).contains(prefField.key())) {
        readField(prefsName, field, prefField, prefField.key());
      } else {
        try {
          // field.get(null) reads the static value; a null value or an unsupported type makes
          // writeField throw, which is only logged here and leaves the key unstored.
          updateField(clazz, prefsName, prefField.key(), field.get(null));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void updateField(Class clazz, String prefsName, String key, Object newValue) {
    Field[] prefFields = clazz.getFields();
    if (prefFields == null || prefFields.length <= 0) {
      return;
    }
    for (int i = 0; i < prefFields.length; i++) {
      Field field = prefFields[i];
      PrefField prefField = field.getAnnotation(PrefField.class);
      if (prefField == null) {
        continue;
      }
      // Every field annotated with this key is written, not just the first match.
      if (prefField.key().equals(key)) {
        writeField(prefsName, field, prefField, key, newValue);
      }
    }
  }

  /**
   * The branch is chosen by the runtime class of newValue, not by the field type; for example an
   * Integer 5 is stored with putInt and then set with setInt, so the value type must match the
   * field type.
   */
  public static void writeField(String prefsName, Field field, PrefField prefField, String key, Object newValue) {
    if (prefField.key().equals(key)) {
      Class<?> clazz = newValue.getClass();
      if (clazz.equals(String.class)) {
        try {
          // commit writes synchronously, so the value is persisted before the field is changed.
          PrefsHelper.getPrefs(prefsName).edit().putString(key, newValue.toString()).commit();
          field.set(null, newValue.toString());
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
        try {
          int value = Integer.parseInt(newValue.toString());
          PrefsHelper.getPrefs(prefsName).edit().putInt(key, value).commit();
          field.setInt(null, value);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
        try {
          boolean value = Boolean.parseBoolean(newValue.toString());
          PrefsHelper.getPrefs(prefsName).edit().putBoolean(key, value).commit();
          field.setBoolean(null, value);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Float.class) || clazz.equals(float.class)) {
        try {
          float value = Float.parseFloat(newValue.toString());
          PrefsHelper.getPrefs(prefsName).edit().putFloat(key, value).commit();
          field.setFloat(null, value);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Long.class) || clazz.equals(long.class)) {
        try {
          long value = Long.parseLong(newValue.toString());
          PrefsHelper.getPrefs(prefsName).edit().putLong(key, value).commit();
          field.setLong(null, value);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else {
        // Any other value class, such as Double, is rejected.
        throw new RuntimeException("not support now");
      }
    }
  }

  public static void readField(String prefsName, Field field, PrefField prefField, String key) {
    if (prefField.key().equals(key)) {
      // Unlike writeField, the branch here follows the declared field type, since no value is
      // supplied.
      Class<?> clazz = field.getType();
      if (clazz.equals(String.class)) {
        try {
          // readField is public, so the key may be absent; the field then gets the default here,
          // an empty string, or 0, false, 0f or 0L below.
          field.set(null, PrefsHelper.getPrefs(prefsName).getString(key, ""));
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
        try {
          field.setInt(null, PrefsHelper.getPrefs(prefsName).getInt(key, 0));
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
        try {
          field.setBoolean(null, PrefsHelper.getPrefs(prefsName).getBoolean(key, false));
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Float.class) || clazz.equals(float.class)) {
        try {
          field.setFloat(null, PrefsHelper.getPrefs(prefsName).getFloat(key, 0f));
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else if (clazz.equals(Long.class) || clazz.equals(long.class)) {
        try {
          field.setLong(null, PrefsHelper.getPrefs(prefsName).getLong(key, 0L));
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      } else {
        throw new RuntimeException("not support now : " + clazz + ", " + field.getName());
      }
    }
  }

  // marks a static field stored under a preferences key, with the service to refresh on change
  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PrefField {
    /**
     * Preferences key of the field; updateField matches fields on it by exact string equality.
     */
    String key();

    /**
     * This service is started when the value changes through AppSettings.update.
     */
    Class service() default LockerCoreService.class;
  }
}
