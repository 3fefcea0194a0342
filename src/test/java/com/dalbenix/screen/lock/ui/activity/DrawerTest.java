package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.effects.ui.activity.CallThemeActivity;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.store.ui.activity.StoreThemeListActivity;
import com.dalbenix.screen.lock.ui.dialog.guide.GuideDialog;
import com.dalbenix.screen.lock.ui.helper.MarketHelper;
import com.dalbenix.screen.lock.ui.widget.ImageViewWithRedDot;
import com.dalbenix.screen.lock.ui.widget.NavigationItem;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import analytics.AnalyticsAgent;

/**
 * Issue 3, job 3: the drawer's items and where each opens; its red dots from MainModel.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        FeedbackAPI.unreadCount = 0;
        OfferAdManager.EVENTS.clear();
        AnalyticsAgent.clear();
    }

    @After
    public void tearDown() {
        AdsServer.stop();
    }

    /** The phone's market apps: the market helper picks its store once, when first asked. */
    static void installMarket(String packageName) {
        if (packageName != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ReflectionHelpers.setStaticField(MarketHelper.class, "instance", null);
    }

    private static Intent open(MainActivity main, int item) {
        main.findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String page(MainActivity main, int item) {
        return open(main, item).getComponent().getClassName();
    }

    @Test
    public void itemsOpenTheirPages() throws Exception {
        AdsServer.load(tmp.newFolder(), "{\"setting_offers\":true}", null);
        installMarket("com.xiaomi.market");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(AboutActivity.class.getName(), page(main, R.id.nav_about));
        assertEquals(CallThemeActivity.class.getName(), page(main, R.id.nav_effects));
        assertEquals(StoreThemeListActivity.class.getName(), page(main, R.id.nav_theme));
        assertEquals(WallpaperCategoryActivity.class.getName(), page(main, R.id.nav_wallpaper));
        assertEquals(FeedbackActivity.class.getName(), page(main, R.id.nav_feedbacks));

        Intent chooser = open(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_content)));

        main.findViewById(R.id.score_guide).performClick();
        Loopers.idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);

        main.findViewById(R.id.nav_app_ads).performClick();
        assertTrue(OfferAdManager.EVENTS.contains("offer_wall"));
        boolean reported = false;
        for (String[] e : AnalyticsAgent.getEvents()) {
            reported |= "click_app_offers".equals(e[1]);
        }
        assertTrue(reported);
    }

    @Test
    public void offersAndRateItemsHideWithoutTheirSwitchOrMarket() throws Exception {
        AdsServer.load(tmp.newFolder(), "{\"setting_offers\":false}", null);
        installMarket(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, main.findViewById(R.id.nav_app_ads).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.score_guide).getVisibility());
    }

    @Test
    public void redDotsShowWhatIsNew() throws Exception {
        AdsServer.load(tmp.newFolder(), "{}", "[{\"version_code\":2,\"message\":\"新版本\"}]");
        FeedbackAPI.unreadCount = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationItem about = main.findViewById(R.id.nav_about);
        NavigationItem theme = main.findViewById(R.id.nav_theme);
        NavigationItem feedback = main.findViewById(R.id.nav_feedbacks);
        ImageViewWithRedDot toolbarDot = main.findViewById(R.id.ct_back_arrow_iv);
        Loopers.idleUntil(() -> about.isDotVisible() && theme.isDotVisible());
        assertTrue(feedback.isDotVisible());
        assertTrue(toolbarDot.isDotVisible());
        assertFalse(((NavigationItem) main.findViewById(R.id.nav_wallpaper)).isDotVisible());

        // A tapped item loses its dot; the toolbar keeps one while another item has one.
        theme.performClick();
        assertFalse(theme.isDotVisible());
        assertTrue(toolbarDot.isDotVisible());

        // Seen upgrade, entered store, no unread feedback: no dots.
        PrefsHelper.getPrefs("sp_default_main_process").edit().putInt("enter_upgrade_vc", 2)
                .putBoolean("enterStore", true).commit();
        FeedbackAPI.unreadCount = 0;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopers.idleFor(500);
        assertFalse(((NavigationItem) again.findViewById(R.id.nav_about)).isDotVisible());
        assertFalse(((NavigationItem) again.findViewById(R.id.nav_theme)).isDotVisible());
        assertFalse(((NavigationItem) again.findViewById(R.id.nav_feedbacks)).isDotVisible());
        assertFalse(((ImageViewWithRedDot) again.findViewById(R.id.ct_back_arrow_iv)).isDotVisible());
    }
}
