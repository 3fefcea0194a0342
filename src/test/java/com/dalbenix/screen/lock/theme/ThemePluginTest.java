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

@RunWith(RobolectricTestRunner.class)
public class ThemePluginTest {

    @Test
    public void anAppliedThemeFileThatIsGoneFallsBackToTheProgramsOwnThemeWhichRuns() {
        String path = SdPathConstants.themeDir + "gone.screen";
        assertTrue(FileUtils.writeFile(new byte[10], path));
        assertTrue(ThemeManager.getInstance().applyTheme(path, true));
        FileUtils.deleteFile(path);

        ThemeManager.getInstance().loadCurrentTheme();
        ThemeLoader loader = ThemeManager.getInstance().getLoader();
        assertFalse(loader.getTheme().isNative);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), loader.getTheme().apkName);
        assertEquals("default_theme_main", loader.getTheme().screen.layout);
        assertTrue(ThemeManager.getInstance().getMainView() instanceof RootView);
    }

    @After
    public void tearDown() {
        CurrentThemeRecord.saveCurrent(false, RuntimeEnvironment.getApplication().getPackageName());
    }
}
