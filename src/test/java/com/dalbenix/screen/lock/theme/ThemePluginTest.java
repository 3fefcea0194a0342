/*
 * Tests how ThemeManager falls back to the program's built-in theme. A theme package here is a
 * copy of the app's own APK, applied by its path under SdPathConstants.themeDir. When the applied
 * file is deleted later, or never loads at all, loadCurrentTheme must still end up with the app's
 * own default theme and a RootView. tearDown deletes the theme folder and records the app's
 * package as current, so each test starts from the built-in theme.
 */
package com.dalbenix.screen.lock.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.CurrentThemeRecord;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.theme.main.widget.RootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ThemePluginTest {

    @Test
    public void anAppliedThemeFileThatIsGoneFallsBackToTheProgramsOwnThemeWhichRuns() throws Exception {
        String path = SdPathConstants.themeDir + "gone.screen";
        // The copied APK holds a theme, so applyTheme on it succeeds.
        themeFile(path);
        assertTrue(ThemeManager.getInstance().applyTheme(path, true));
        // Deleted after it was applied, so the stored current-theme record now names a file that
        // no longer exists.
        FileUtils.deleteFile(path);
        assertRunsTheProgramsOwnTheme();
    }

    @Test
    public void aThemeFileThatDoesNotLoadIsNotAppliedAndAStoredOneGivesWayToTheOwnTheme() {
        String path = SdPathConstants.themeDir + "broken.screen";
        // Ten zero bytes are not a package that can be loaded.
        assertTrue(FileUtils.writeFile(new byte[10], path));
        assertFalse(ThemeManager.getInstance().applyTheme(path, true));
        assertFalse(ThemeManager.getInstance().isCurrentTheme(path, true));

        // stored as current before it broke
        CurrentThemeRecord.saveCurrent(true, path);
        // Loading must notice the stored path is broken and load the built-in theme instead.
        assertRunsTheProgramsOwnTheme();
    }

    /** A theme package as a file: the program's own package, which holds a theme. */
    public static void themeFile(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        Files.copy(Paths.get(RuntimeEnvironment.getApplication().getPackageCodePath()), Paths.get(path),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Loads the current theme from the stored record and checks the loader holds the program's own
     * theme. That theme is not native, is named by the app's package, uses the default_theme_main
     * layout and gives a RootView as the main view.
     */
    private static void assertRunsTheProgramsOwnTheme() {
        ThemeManager.getInstance().loadCurrentTheme();
        ThemeLoader loader = ThemeManager.getInstance().getLoader();
        assertFalse(loader.getTheme().isNative);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), loader.getTheme().apkName);
        assertEquals("default_theme_main", loader.getTheme().screen.layout);
        assertTrue(ThemeManager.getInstance().getMainView() instanceof RootView);
    }

    @After
    public void tearDown() {
        FileUtils.deleteDir(SdPathConstants.themeDir);
        // Records the app's package as the current theme, so the next test's stored record does
        // not name a deleted file.
        CurrentThemeRecord.saveCurrent(false, RuntimeEnvironment.getApplication().getPackageName());
    }
}
