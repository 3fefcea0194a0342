/*
 * Exercises the home screen built by Robolectric. Settings rows are clicked through their
 * item_ripple child, drawer items are clicked directly, and the resulting activity or service
 * intents are read back from the shadows. Shared static state is reset in setUp and tearDown so no
 * test sees another's switches: AppSettings flags, started services, the feedback unread count,
 * OfferAdManager events and analytics, and also the ads server and the cached MarketHelper. The
 * overlay-permission tests toggle ShadowSettings, then follow the guide's polling thread, its
 * toast window and the relaunched home screen to check what happens before and after the grant.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.effects.ui.activity.CallThemeActivity;
import com.dalbenix.screen.lock.model.MainModel;
import com.dalbenix.screen.lock.model.bean.IndexedLabel;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;
import com.dalbenix.screen.lock.ui.dialog.AppLockTipDialog;
import com.dalbenix.screen.lock.ui.dialog.guide.GuideDialog;
import com.dalbenix.screen.lock.ui.helper.MarketHelper;
import com.dalbenix.screen.lock.ui.helper.guide.PollingStarter;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;
import com.dalbenix.screen.lock.ui.service.LockerUiService;
import com.dalbenix.screen.lock.ui.widget.ImageViewWithRedDot;
import com.dalbenix.screen.lock.ui.widget.NavigationItem;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;
import com.dalbenix.screen.lock.wallpaper.ui.activity.WallpaperCategoryActivity;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import analytics.AnalyticsAgent;

/**
 * Issue 3, jobs 2 and 3: the home screen's items with their stored states, where each opens, the
 * switches reaching their services; the drawer's items and its red dots from MainModel.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives each AdsServer.load call its own fresh folder for the config it writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Overlay permission is granted by default; only the guide tests take it away, before they
        // build the screen.
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings.update("is_open_screen_lock", false);
        AppSettings.update("settings_is_enable_status_bar", false);
        // Cleared so that getNextStartedService in a test returns what that test started, not a
        // leftover from an earlier one.
        shadowOf(app).clearStartedServices();
        FeedbackAPI.unreadCount = 0;
        OfferAdManager.EVENTS.clear();
        AnalyticsAgent.clear();
    }

    @After
    public void tearDown() {
        AppSettings.update("is_open_screen_lock", false);
        AppSettings.update("settings_is_enable_status_bar", false);
        AdsServer.stop();
        // Passing null installs nothing and only drops the cached helper, so the next test's
        // helper looks at the installed markets afresh.
        installMarket(null);
    }

    /** The phone's market apps: the market helper picks its store once, when first asked. */
    public static void installMarket(String packageName) {
        if (packageName != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Nulling the static instance forces the helper to be rebuilt on the next ask. The package
        // must therefore be installed before the screen is built, as itemsOpenTheirPages does.
        ReflectionHelpers.setStaticField(MarketHelper.class, "instance", null);
    }

    static MainActivity home() {
        // setup() runs create, start and resume, so the returned screen already shows its stored
        // states.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(SettingItemView item) {
        item.findViewById(R.id.item_ripple).performClick();
    }

    /**
     * Reads the hint under the password row, which the screen sets from the stored lock state.
     */
    private static String tip(MainActivity main) {
        return ((TextView) main.findViewById(R.id.setting_password_lock).findViewById(R.id.switch_text)).getText().toString();
    }

    private static Intent opened(MainActivity main, int item) {
        click((SettingItemView) main.findViewById(item));
        // getNextStartedActivity removes the intent it returns, so consecutive calls each see only
        // their own click's intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void itemsShowStoredStatesAndOpenTheirScreens() {
        AppSettings.update("settings_is_enable_status_bar", true);
        // A four-digit label at index 1 is paired with the number-password tip and the number
        // check screen. Later in this test index 2 is paired with the graphic check, and index 0
        // with a null label opens SecureActivity.
        LockSettings.getInstance().setState(new IndexedLabel(1, "1234"));
        MainActivity main = home();

        assertFalse(((SettingItemView) main.findViewById(R.id.setting_start_lock)).isChecked());
        assertTrue(((SettingItemView) main.findViewById(R.id.setting_enable_status_bar)).isChecked());
        assertEquals(app.getString(R.string.secure_number_password_tips), tip(main));

        Intent check = opened(main, R.id.setting_password_lock);
        assertEquals(SecureSettingActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("data_type_number_check", check.getStringExtra("data_type"));
        // The state changes after the screen was created and the next click still opens the
        // matching screen, so the click must read the current state, not one cached at creation.
        LockSettings.getInstance().setState(new IndexedLabel(2, "0124"));
        assertEquals("data_type_graphic_check", opened(main, R.id.setting_password_lock).getStringExtra("data_type"));
        LockSettings.getInstance().setState(new IndexedLabel(0, null));
        assertEquals(SecureActivity.class.getName(), opened(main, R.id.setting_password_lock).getComponent().getClassName());
        assertEquals(UnlockShowActivity.class.getName(), opened(main, R.id.setting_unlock).getComponent().getClassName());
        assertEquals(AdvancedSettingActivity.class.getName(), opened(main, R.id.setting_advanced).getComponent().getClassName());

        // Closing the system lock asks first. Only the positive button, once the main looper has
        // idled, starts the device-policy new-password screen.
        click((SettingItemView) main.findViewById(R.id.setting_close_system_lock));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void passwordTipLoadsWhenTheStateIsNotKnownYet() {
        // A null state counts as not yet loaded, so the screen has to load it itself.
        LockSettings.getInstance().setState(null);
        MainActivity main = home();
        // Nothing stored: the no-password tip once the state has loaded.
        Loopers.idleUntil(() -> LockSettings.getInstance().getState() != null);
        // Waiting for the state alone is not enough, because the tip text is updated after it; the
        // extra 600 ms idle covers that step.
        Loopers.idleFor(600);
        assertEquals(app.getString(R.string.secure_no_password_tips), tip(main));
    }

    @Test
    public void switchesReachTheirServices() {
        MainActivity main = home();
        // Turning the lock on sets screenLockOpen and sends LockerCoreService a refresh intent
        // whose data extra names the key that changed.
        click((SettingItemView) main.findViewById(R.id.setting_start_lock));
        assertTrue(AppSettings.screenLockOpen);
        Intent core = shadowOf(app).getNextStartedService();
        assertEquals(LockerCoreService.class.getName(), core.getComponent().getClassName());
        assertEquals("action_refresh_settings", core.getAction());
        assertEquals("is_open_screen_lock", core.getStringExtra("data"));

        click((SettingItemView) main.findViewById(R.id.setting_enable_status_bar));
        assertTrue(AppSettings.statusBarEnabled);
        // The core service's intent was already taken off the queue above, so the next one here
        // must be the status bar's LockerUiService.
        assertEquals(LockerUiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockWithoutOverlayPermissionOpensTheGuideFirst() {
        // The permission is removed before the screen is built, because the stored-on case is
        // checked while the screen is being set up.
        ShadowSettings.setCanDrawOverlays(false);
        // Stored on, but no permission: the tip dialog leads to the overlay settings page.
        AppSettings.update("is_open_screen_lock", true);
        MainActivity first = home();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof AppLockTipDialog && tip.isShowing());
        // The rv_blue button of the tip dialog is the one that starts the overlay settings page.
        tip.findViewById(R.id.rv_blue).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(first).getNextStartedActivity().getAction());
        // Cancelling and idling close the first screen's dialog, so it is not left open while the
        // second screen is tested.
        tip.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // Stored off: turning it on opens the overlay page and leaves the switch off.
        AppSettings.update("is_open_screen_lock", false);
        // The controller is kept so the screen can later be paused and resumed, as if the user
        // came back from the settings page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SettingItemView lock = main.findViewById(R.id.setting_start_lock);
        click(lock);
        // The switch stays off because the permission is still missing; only the settings page is
        // opened.
        assertFalse(lock.isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        // with the guide's toast at the bottom of the settings page
        Loopers.idleFor(300);
        boolean toast = false;
        // The guide's message is searched for among every window view the window manager shadow
        // holds, matching its message text against grant_permission_guide.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            TextView message = window.findViewById(R.id.message);
            toast |= message != null && app.getString(R.string.grant_permission_guide).equals(message.getText().toString());
        }
        assertTrue(toast);

        // Granted in the settings page: the guide brings the home screen back, and the switch turns on.
        ShadowSettings.setCanDrawOverlays(true);
        // The guide polls for the permission in the background, so the loopers idle until its
        // relaunch of MainActivity is queued.
        Loopers.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming lets the screen see the new grant, which turns both the switch and
        // screenLockOpen on.
        controller.pause().resume();
        assertTrue(lock.isChecked());
        assertTrue(AppSettings.screenLockOpen);
    }

    /** Back from the overlay settings page without the grant: the guide stops polling for it. */
    @Test
    public void backWithoutTheGrantStopsTheGuide() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click((SettingItemView) controller.get().findViewById(R.id.setting_start_lock));
        // the polling thread, found once it has entered its loop
        Thread[] guide = new Thread[1];
        // The polling thread is recognised by a PollingStarter.run frame in its stack. Idling
        // continues until such a thread exists, so there is always a thread to join below.
        Loopers.idleUntil(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (Arrays.toString(thread.getValue()).contains(PollingStarter.class.getName() + ".run")) {
                    guide[0] = thread.getKey();
                }
            }
            return guide[0] != null;
        });
        // Resuming without the grant must end the polling. join waits at most 2 s, and isAlive
        // being false shows the thread really stopped rather than the wait timing out.
        controller.pause().resume();
        guide[0].join(2000);
        assertFalse(guide[0].isAlive());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = home();
        // The first back press only shows the quit toast; the second one finishes the screen.
        main.onBackPressed();
        assertEquals(app.getString(R.string.quit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Intent open(MainActivity main, int item) {
        // Unlike opened, this clicks the view itself, because drawer items are not
        // SettingItemViews.
        main.findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String page(MainActivity main, int item) {
        return open(main, item).getComponent().getClassName();
    }

    @Test
    public void itemsOpenTheirPages() throws Exception {
        // setting_offers true and an installed market keep the offers and rate items visible. The
        // next test turns both off and expects them hidden.
        AdsServer.load(tmp.newFolder(), "{\"setting_offers\":true}", null);
        installMarket("com.xiaomi.market");
        MainActivity main = home();

        assertEquals(AboutActivity.class.getName(), page(main, R.id.nav_about));
        assertEquals(CallThemeActivity.class.getName(), page(main, R.id.nav_effects));
        assertEquals(StoreThemeListActivity.class.getName(), page(main, R.id.nav_theme));
        assertEquals(WallpaperCategoryActivity.class.getName(), page(main, R.id.nav_wallpaper));
        assertEquals(FeedbackActivity.class.getName(), page(main, R.id.nav_feedbacks));

        // Sharing goes through a chooser whose wrapped ACTION_SEND text begins with the
        // share_content string.
        Intent chooser = open(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_content)));

        main.findViewById(R.id.score_guide).performClick();
        // The rate guide dialog is checked only after a 100 ms idle, so it is not expected at the
        // moment of the click.
        Loopers.idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);

        main.findViewById(R.id.nav_app_ads).performClick();
        // One tap on the offers item must be recorded in two places: OfferAdManager's events and
        // the ads server's base events.
        assertTrue(OfferAdManager.EVENTS.contains("offer_wall"));
        assertTrue(AdsServer.events("base").contains("click_app_offers"));
    }

    @Test
    public void offersAndRateItemsHideWithoutTheirSwitchOrMarket() throws Exception {
        AdsServer.load(tmp.newFolder(), "{\"setting_offers\":false}", null);
        installMarket(null);
        MainActivity main = home();

        assertEquals(View.GONE, main.findViewById(R.id.nav_app_ads).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.score_guide).getVisibility());
    }

    @Test
    public void redDotsShowWhatIsNew() throws Exception {
        // The config carries an upgrade entry with version_code 2 and the feedback has two unread
        // replies. The test expects dots on about, theme, feedback and the toolbar, and none on
        // wallpaper.
        AdsServer.load(tmp.newFolder(), "{}", "[{\"version_code\":2,\"message\":\"新版本\"}]");
        FeedbackAPI.unreadCount = 2;
        MainActivity main = home();
        NavigationItem about = main.findViewById(R.id.nav_about);
        NavigationItem theme = main.findViewById(R.id.nav_theme);
        NavigationItem feedback = main.findViewById(R.id.nav_feedbacks);
        ImageViewWithRedDot toolbarDot = main.findViewById(R.id.ct_back_arrow_iv);
        // The about and theme dots appear asynchronously, so the loopers are idled until both show
        // before the other dots are checked.
        Loopers.idleUntil(() -> about.isDotVisible() && theme.isDotVisible());
        assertTrue(feedback.isDotVisible());
        assertTrue(toolbarDot.isDotVisible());
        assertFalse(((NavigationItem) main.findViewById(R.id.nav_wallpaper)).isDotVisible());

        // A tapped item loses its dot; the toolbar keeps one while another item has one.
        theme.performClick();
        assertFalse(theme.isDotVisible());
        assertTrue(toolbarDot.isDotVisible());

        // Seen upgrade, entered store, no unread feedback: no dots.
        PrefsHelper.getPrefs("sp_default_main_process").edit().putInt("enter_upgrade_vc", 2).commit();
        MainModel.markStoreEntered();
        FeedbackAPI.unreadCount = 0;
        MainActivity again = home();
        Loopers.idleFor(500);
        for (int item : new int[]{R.id.nav_about, R.id.nav_theme, R.id.nav_feedbacks}) {
            assertFalse(((NavigationItem) again.findViewById(item)).isDotVisible());
        }
        assertFalse(((ImageViewWithRedDot) again.findViewById(R.id.ct_back_arrow_iv)).isDotVisible());
    }
}
