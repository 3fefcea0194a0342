/*
 * Robolectric tests of the splash screen that the launcher or an action intent opens. Each launch
 * runs the activity to resume with the given intent. The test then waits for the page that the
 * splash starts and checks what the splash did on the way: deleting a stale theme zip, loading the
 * lock state, ad server and offer events, and the permission dialogs. Ads come from a local server
 * loaded into a temporary folder, and that server is stopped after each test. The permission test
 * grants nothing and drives the refuse, retry and quit dialogs through six refusals.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.service.ads.AdsController;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;
import com.dalbenix.screen.lock.wallpaper.ui.activity.WallpaperCategoryActivity;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.common.pojo.NativeAdInfo;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import analytics.AnalyticsAgent;

/**
 * Issue 3, job 1: the launcher intent opens the splash, which asks for its permissions, shows the
 * splash ad, loads the password state and opens the page its intent names.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The four permissions the splash requests. They are granted up front where a test must skip
     * the dialog, and their count sizes the denial results.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Holds the ad server's data; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AnalyticsAgent.clear();
        AdSdk.ADS.clear();
        // Clearing the lock state makes a non-null state after launch evidence that the splash
        // loaded it.
        LockSettings.getInstance().setState(null);
    }

    @After
    public void tearDown() {
        AdsServer.stop();
    }

    private ActivityController<SplashActivity> launch(String action) {
        // A null action gives the launcher intent. Any other value gives a bare intent with only
        // that action. setup() runs the activity through create, start and resume.
        Intent intent = action == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(action);
        return Robolectric.buildActivity(SplashActivity.class, intent.setPackage(app.getPackageName())).setup();
    }

    /** The class of the page that the splash opens. */
    private static String nextPage(SplashActivity splash) {
        // Waiting on peek first leaves the intent queued until it exists. The get call then
        // removes it, so a second call waits for the next page.
        Loopers.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchCleansThemesLoadsPasswordAndOpensHome() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The config turns splash ads off. The returned value is passed to AdsServer.offer to
        // build the offer ad.
        String server = AdsServer.load(tmp.newFolder(), "{\"splash\":false}", null);
        AdsController.initialized = false;
        OfferAdManager.ADS.clear();
        OfferAdManager.ADS.add(AdsServer.offer(server));
        OfferAdManager.EVENTS.clear();
        // A file in the private zip_themes directory that must be gone once the splash has run.
        File staleZip = new File(app.getDir("zip_themes", Context.MODE_PRIVATE), "com.dalbenix.screen.lock.theme.main_1.zip");
        staleZip.createNewFile();

        SplashActivity splash = launch(null).get();
        assertEquals(MainActivity.class.getName(), nextPage(splash));
        assertTrue(splash.isFinishing());
        assertFalse(staleZip.exists());
        assertNotNull(LockSettings.getInstance().getState());
        assertTrue("splash switch off: no ad requested", AdsServer.events("splash_ads").isEmpty());
        // Only the offer ad's preload and show events are recorded, in that order.
        assertEquals(Arrays.asList("interstitial_preload", "interstitial_show"), OfferAdManager.EVENTS);
    }

    @Test
    public void targetPageFollowsTheIntentActionAlsoWhenTheAdFails() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Splash ads on, but none to serve.
        AdsServer.load(tmp.newFolder(), "{\"splash\":true}", null);
        // Each pair maps an intent action to the page that must open. Both action_setting_page and
        // an unknown action lead to MainActivity.
        Object[][] cases = {
                {"action_weather_setting_page", WeatherActivity.class},
                {"action_start_notifier_activity", NotifierInfoNewActivity.class},
                {"action_theme_page", StoreThemeListActivity.class},
                {"action_wallpaper_page", WallpaperCategoryActivity.class},
                {"action_setting_page", MainActivity.class},
                {"some_other_action", MainActivity.class}};
        for (Object[] c : cases) {
            SplashActivity splash = launch((String) c[0]).get();
            // The action is the assertion message, so a failure names the case.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), nextPage(splash));
        }
        // The ad was requested and failed, yet every case above still opened its page.
        assertTrue(AdsServer.events("splash_ads").containsAll(Arrays.asList("request", "failed")));
    }

    @Test
    public void clickedSplashAdOpensThePageOnResume() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        AdsServer.load(tmp.newFolder(), "{\"splash\":true}", null);
        // A single native ad whose title is the text checked on the splash below.
        AdSdk.ADS.add(new NativeAdInfo("开屏广告", "摘要"));
        // Holds the background tasks so that the click comes before the data is ready.
        final CountDownLatch hold = Loopers.holdTasks();

        ActivityController<SplashActivity> controller = launch(null);
        SplashActivity splash = controller.get();
        // The 200 ms of main-looper time let the ad view be added to the splash container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewGroup container = splash.findViewById(R.id.splash_ads);
        assertEquals(1, container.getChildCount());
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("开屏广告", ad.getText().toString());
        // The click happens while the held tasks are still blocked. Releasing them afterwards
        // makes the data arrive after the click.
        ad.performClick();
        hold.countDown();

        // Even after a long idle no page has started, because the ad was clicked.
        Loopers.idleFor(6000);
        assertNull("a clicked ad holds the page back", shadowOf(splash).peekNextStartedActivity());
        assertTrue(AdsServer.events("splash_ads").containsAll(Arrays.asList("request", "show", "click")));

        // Returning to the activity is what starts the page after a clicked ad.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsOfferRetryAndQuitUntilMoreThanFiveRefusals() {
        // No permissions are granted, so launching shows the explanation dialog first.
        SplashActivity splash = launch(null).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // First the explanation dialog; its button makes the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.androidm_dialog_button).performClick();
        // The splash requests its permissions with code 124.
        assertEquals(124, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Every permission is reported as denied, in the same order as PERMISSIONS.
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Odd refusals press retry and even ones press quit. Refusals 1 to 5 must each lead to a
        // new request with the splash still open, and the sixth quit must finish it.
        for (int refusal = 1; refusal <= 6; refusal++) {
            // Kept so that identity can show a new request was made rather than the old one still
            // being the last.
            Object request = shadowOf(splash).getLastRequestedPermission();
            splash.onRequestPermissionsResult(124, PERMISSIONS, denied);
            // Retry asks again at once; quit asks again through the explanation dialog.
            boolean quit = refusal % 2 == 0;
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
                    quit ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
            // This runs what the button posted, such as showing the explanation dialog again after
            // quit.
            shadowOf(Looper.getMainLooper()).idle();
            if (refusal <= 5) {
                if (quit) {
                    ShadowDialog.getLatestDialog().findViewById(R.id.androidm_dialog_button).performClick();
                }
                assertNotSame(request, shadowOf(splash).getLastRequestedPermission());
                assertFalse(splash.isFinishing());
            }
        }
        // Only the sixth refusal, followed by quit, finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
