/*
 * Rejects a null or empty path at once, then checks the file itself.
 */
package com.dalbenix.screen.lock.theme.main.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Tells whether a stored wallpaper or effect path can be shown: it names an existing, non-empty
 * file.
 */
public class WallpaperChecker {

    public static boolean isValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile is false for a directory or a missing path, and the length test rejects empty
        // files.
        return file.isFile() && file.length() > 0;
    }
}
