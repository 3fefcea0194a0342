/*
 * Checks the About screen's version display and its upgrade flow against a release list served by
 * AdsServer.load from a temporary folder. load returns a base address that the relative
 * download_url is appended to. MainModel.upgradeInfo is static, so setUp and tearDown both null
 * it. tearDown also stops the server and removes the market package installed through
 * MainActivityTest.installMarket. A check clicks the check button and idles the main looper. An
 * offered upgrade shows an AlertDialog whose positive button either starts the market app or
 * queues a DownloadManager request, whose id is kept in preferences.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.model.MainModel;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.ui.widget.NavigationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 17, job 6: About shows the version and checks for an upgrade, from the configuration that
 * the stand-in server gives; an offered upgrade goes to the market app or is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * The %s takes either "" or an extra direct_download field. version_code 3 is offered as an
     * upgrade, while the version_code 1 list in noNewerVersionSaysSo is not.
     */
    private static final String RELEASE = "[{\"version_code\":3,\"message\":\"修复问题\",\"market_package\":"
            + "\"com.xiaomi.market\",\"download_url\":\"/apk/lock-3.apk\",\"file_name\":\"lock-3.apk\"%s}]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        MainModel.upgradeInfo = null;
    }

    @After
    public void tearDown() {
        AdsServer.stop();
        MainModel.upgradeInfo = null;
        MainActivityTest.installMarket(null);
    }

    private AboutActivity checkForUpgrade() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.check_update_button).performClick();
        // Runs the work the click posted, so the toast or the dialog exists when the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    /** The address of the upgrade that the system's download manager was asked for. */
    private String downloaded() {
        // Reads the id that the activity stored when it queued the download.
        long id = PrefsHelper.getPrefs("sp_default_main_process").getLong("upgrade_download_id", -1L);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The URI of the queued request, taken from the shadows of the DownloadManager and its
        // request.
        return shadowOf(shadowOf(manager).getRequest(id)).getUri().toString();
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before the test checks for a started activity or a
        // download.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNewerVersionSaysSo() throws Exception {
        AdsServer.load(tmp.newFolder(), "{}", "[{\"version_code\":1,\"message\":\"当前版本\"}]");
        AboutActivity about = checkForUpgrade();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        assertEquals(app.getString(R.string.upgrade_no_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offeredUpgradeOpensTheMarketApp() throws Exception {
        AdsServer.load(tmp.newFolder(), "{}", String.format(RELEASE, ""));
        MainActivityTest.installMarket("com.xiaomi.market");
        AboutActivity about = checkForUpgrade();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        confirm();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals("com.xiaomi.market", market.getPackage());
        // The market intent targets the market package and opens the details page of this app's
        // own package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void withoutTheMarketAppTheUpgradeIsDownloaded() throws Exception {
        String server = AdsServer.load(tmp.newFolder(), "{}", String.format(RELEASE, ""));
        // Null installs no market app, so confirming falls back to the download.
        MainActivityTest.installMarket(null);
        checkForUpgrade();
        confirm();
        // The download address is the served base address with the release's relative download_url
        // appended.
        assertEquals(server + "/apk/lock-3.apk", downloaded());
    }

    @Test
    public void directDownloadSkipsTheMarketAndTheDrawerDotFollowsTheSeenVersion() throws Exception {
        String server = AdsServer.load(tmp.newFolder(), "{}", String.format(RELEASE, ",\"direct_download\":true"));
        MainActivityTest.installMarket("com.xiaomi.market");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationItem aboutItem = home.findViewById(R.id.nav_about);
        // The About entry in the drawer shows a dot once the home screen has loaded the offer.
        Loopers.idleUntil(aboutItem::isDotVisible);

        // The home screen has seen the offer: About opens with the upgrade button, which downloads at once.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Button button = about.findViewById(R.id.check_update_button);
        assertEquals(app.getString(R.string.upgrade_btn_yes), button.getText().toString());
        button.performClick();
        // With direct_download set, no market activity starts even though the market app is
        // installed.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals(server + "/apk/lock-3.apk", downloaded());

        // Seen in About: no more dot for this version.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopers.idleFor(500);
        // A new home screen, after About has shown this version, no longer shows the dot.
        assertFalse(((NavigationItem) again.findViewById(R.id.nav_about)).isDotVisible());
    }
}
