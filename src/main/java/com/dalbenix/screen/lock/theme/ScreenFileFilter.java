/*
 * Keeps directory entries whose name ends in ".screen", matching case exactly, so "a.screen"
 * passes and "a.SCREEN" does not; FileThemeProvider hands it to listFiles.
 */
package com.dalbenix.screen.lock.theme;

import java.io.File;
import java.io.FilenameFilter;

// used by ThemeSource.
class ScreenFileFilter implements FilenameFilter {
    final ThemeSource.FileThemeProvider provider;

    ScreenFileFilter(ThemeSource.FileThemeProvider provider) {
        this.provider = provider;
    }

    public boolean accept(File dir, String filename) {
        return filename.endsWith(".screen");
    }
}
