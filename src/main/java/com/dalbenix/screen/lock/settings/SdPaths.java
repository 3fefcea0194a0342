package com.dalbenix.screen.lock.settings;

import com.dalbenix.screen.lock.core.util.PrefsHelper;

public interface SdPaths {
  /**
   * Every path derives from rootDir and ends in "/", so names can be appended directly. If the
   * stored path is "/sdcard", themeDir is "/sdcard/ScreenLock/download/theme/". The values are
   * computed once, so a later change to the stored path is not picked up.
   */
  interface SdPathConstants {
    // root folder under the stored sd card path
    String rootDir = PrefsHelper.getPrefs("sp_default_multi_process").getString("sdcard_path")
        + "/ScreenLock/";

    // ScreenLock/download/
    String downloadDir = rootDir + "download/";

    // ScreenLock/.store/
    String storeDir = rootDir + ".store/";

    // ScreenLock/.cache/
    String cacheDir = rootDir + ".cache/";

    // ScreenLock/logs/
    String logsDir = rootDir + "logs/";

    // ================ folders of download/ ================

    // ScreenLock/download/theme/
    String themeDir = downloadDir + "theme/";

    // ScreenLock/download/wallpaper/
    String wallpaperDir = downloadDir + "wallpaper/";

    // ScreenLock/download/effects/
    String effectsDir = downloadDir + "effects/";

    // ================ folders of root ================

    // ScreenLock/break_in/
    String breakInDir = rootDir + "break_in/";

    // ScreenLock/.weather/
    String weatherDir = rootDir + ".weather/";

    // ================= folders of cache/ =================

    // ScreenLock/.cache/icon/
    String iconDir = cacheDir + "icon/";

    // same folder as wallpaperDir
    String wallpaperPath = wallpaperDir;

    // ScreenLock/.cache/effects/
    String effectsCacheDir = cacheDir + "effects/";
  }
}
