/*
 * Tests the store theme detail page: downloading and applying a theme file, a failed download, a
 * theme obtained through a market app, a theme already current, and recreation. setUp starts
 * StandInServer on the temporary root and points screenlock.server at it. theme builds a catalogue
 * entry from JSON and may put its .screen file in the bucket. open launches the detail through
 * ThemeDetailLauncher and returns its download button, whose text and enabled state carry most
 * asserts. tearDown restores the own theme, clears the theme folder and stops the server.
 */
package com.dalbenix.screen.lock.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.CurrentThemeRecord;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.store.ui.ThemeDetailLauncher;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.theme.ThemePluginTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StoreThemeDetailActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File bucket;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server serves the temporary root, so files placed under this folder are what the
        // page downloads.
        bucket = tmp.newFolder("zxl-new-theme");
        System.setProperty("screenlock.server", StandInServer.start(tmp.getRoot()));
    }

    @After
    public void tearDown() {
        // the next test's lock screen finds the program's own theme, as a fresh install has it
        CurrentThemeRecord.saveCurrent(false, app.getPackageName());
        FileUtils.deleteDir(SdPathConstants.themeDir);
        StandInServer.stop();
        // Overwritten so later tests don't use the stopped server's URL.
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
    }

    /** A theme of the catalogue; its .screen file is in the bucket when withFile. */
    private ThemeInfo theme(String id, String markets, boolean withFile) throws Exception {
        if (withFile) {
            // For id d1 this is p1/d1/d1.screen inside the bucket.
            File file = new File(bucket, "p1/" + id + "/" + id + ".screen");
            ThemePluginTest.themeFile(file.getPath());
        }
        ThemeInfo theme = new ThemeInfo();
        // markets is inserted as raw JSON, such as [] or [1,2]; parseJson must accept the entry
        // with the p1/ prefix.
        assertTrue(theme.parseJson("p1/", new JSONObject("{\"object\":\"" + id + "\",\"name\":\"" + id
                + "\",\"banner\":\"banner.png\",\"download\":\"" + id + ".screen\",\"pics\":[\"a.png\",\"b.png\"],"
                + "\"market\":" + markets + "}")));
        return theme;
    }

    private TextView open(ThemeInfo theme) {
        ThemeDetailLauncher.launchStoreTheme(app, theme);
        // The launcher starts an activity; the real one is built from the intent it queued.
        Intent intent = shadowOf(app).getNextStartedActivity();
        StoreThemeDetailActivity activity = Robolectric.buildActivity(StoreThemeDetailActivity.class, intent).setup().get();
        Loopers.idleFor(100);
        return (TextView) activity.findViewById(R.id.downloadButton);
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void downloadsTheScreenFileFromTheBucketThenAppliesIt() throws Exception {
        ThemeInfo theme = theme("d1", "[1]", true);
        // An 8 by 6 PNG as the first picture, so the pager has something to fetch into the icon
        // cache.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(bucket, "p1/d1/a.png"));
        TextView button = open(theme);
        // the picture pager's first picture comes from the bucket into the icon cache
        Loopers.idleUntil(() -> new File(SdPathConstants.iconDir + "p1/d1/a.png").exists());
        assertEquals(app.getString(R.string.download), button.getText().toString());

        button.performClick();
        // While downloading, the button is disabled and its text begins with the downloading
        // label.
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().startsWith(app.getString(R.string.downloading)));
        Loopers.idleUntil(() -> app.getString(R.string.applay).equals(button.getText().toString()));
        // The downloaded copy must match the app's package file in length.
        assertEquals(new File(app.getPackageCodePath()).length(), new File(theme.getLocalDownloadPath()).length());

        // A second click applies the theme: the label turns to applied and stays disabled,
        // ThemeManager reports it current, and a theme-change service start is recorded.
        button.performClick();
        Loopers.idleUntil(() -> app.getString(R.string.theme_had_applay).equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertTrue(ThemeManager.getInstance().isCurrentTheme(theme.getLocalDownloadPath(), true));
        assertTrue(LockFixture.startedService("action_theme_change"));
    }

    @Test
    public void failedDownloadLeavesNoFileAndOffersTheDownloadAgain() throws Exception {
        // With no file in the bucket and no markets, the download can only fail.
        ThemeInfo theme = theme("f1", "[]", false);
        TextView button = open(theme);
        button.performClick();
        Loopers.idleUntil(() -> app.getString(R.string.download_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the failure toast, the button is back in its first state and no partial file is
        // left.
        assertEquals(app.getString(R.string.download), button.getText().toString());
        assertTrue(button.isEnabled());
        assertFalse(FileUtils.exists(theme.getLocalDownloadPath()));
    }

    @Test
    public void withAMarketAppTheListingOpensAndTheInstalledPackageIsApplied() throws Exception {
        // An installed market app plus markets [1,2] sends the click to that app's listing instead
        // of downloading.
        install("com.tencent.android.qqdownloader");
        ThemeInfo theme = theme("m1", "[1,2]", false);
        TextView button = open(theme);
        button.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());
        // The listed package is the theme package built from the id: m1 gives
        // com.dalbenix.screen.lock.theme.m1.
        assertEquals("market://details?id=com.dalbenix.screen.lock.theme.m1", market.getDataString());
        assertEquals(app.getString(R.string.download), button.getText().toString());

        install(theme.getThemePackage());
        // Installing the theme package and broadcasting PACKAGE_ADDED turns the button into apply
        // after a short idle.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + theme.getThemePackage())));
        Loopers.idleFor(100);
        assertEquals(app.getString(R.string.applay), button.getText().toString());
        button.performClick();
        Loopers.idleUntil(() -> app.getString(R.string.theme_had_applay).equals(button.getText().toString()));
        CurrentThemeRecord record = CurrentThemeRecord.loadCurrent();
        assertFalse(record.isDefaultTheme);
        assertEquals(theme.getThemePackage(), record.themeTag);
        // The market intent was already taken, so applying an installed package starts no further
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCurrentThemeShowsAsApplied() throws Exception {
        ThemeInfo theme = theme("c1", "[]", false);
        // The file is put in place and applied before the page opens, so the page must start out
        // showing it as applied.
        ThemePluginTest.themeFile(theme.getLocalDownloadPath());
        assertTrue(ThemeManager.getInstance().applyTheme(theme.getLocalDownloadPath(), true));
        TextView button = open(theme);
        assertEquals(app.getString(R.string.theme_had_applay), button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void turningThePhoneKeepsOneDetailOfTheTheme() throws Exception {
        ThemeDetailLauncher.launchStoreTheme(app, theme("r1", "[]", true));
        ActivityController<StoreThemeDetailActivity> detail = Robolectric.buildActivity(StoreThemeDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Recreating, as on rotation, must not add a second detail fragment, and the download must
        // still work afterwards.
        detail.recreate();
        assertEquals(1, detail.get().getSupportFragmentManager().getFragments().size());
        TextView button = (TextView) detail.get().findViewById(R.id.downloadButton);
        button.performClick();
        Loopers.idleUntil(() -> app.getString(R.string.applay).equals(button.getText().toString()));
    }
}
