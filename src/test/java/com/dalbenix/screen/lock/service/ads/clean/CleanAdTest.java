/*
 * Checks the ad in the clean-result panel that CleanController adds when the clean animation
 * starts. setUp builds screen, page, main and a clean button in a plain activity and clears the
 * static ad queues, events and analytics, so each test sees only its own. shownAd starts the
 * animation and returns the detail layout of the panel tagged "mAdLayout". A queued feed ad from
 * AdSdk.ADS is shown first, else an offer ad; a click records events and the panel goes.
 * AdsServer.load sets the configuration and tearDown stops the server.
 */
package com.dalbenix.screen.lock.service.ads.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.theme.main.widget.controller.CleanController;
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

import java.util.Arrays;

import analytics.AnalyticsAgent;

/**
 * Issue 17, job 3: the ad in the lock screen's clean-result panel (CleanController's
 * CleanAdProvider): the Xiaomi feed ad, else the offer SDK's; a click reports and closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanAdTest {
    /**
     * A new folder per test, one for each configuration loaded.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ViewGroup screen;
    private View cleanButton;
    private CleanController controller;

    @Before
    public void setUp() {
        // These queues and lists are static and shared across tests, so they are emptied first.
        AdSdk.ADS.clear();
        OfferAdManager.ADS.clear();
        OfferAdManager.EVENTS.clear();
        AnalyticsAgent.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        FrameLayout page = new FrameLayout(activity);
        FrameLayout main = new FrameLayout(activity);
        cleanButton = new View(activity);
        main.addView(cleanButton);
        page.addView(main);
        screen.addView(page);
        activity.setContentView(screen);
        // The controller gets main; panel() searches from screen, the top of the tree.
        controller = new CleanController(main);
    }

    @After
    public void tearDown() {
        AdsServer.stop();
    }

    private View panel() {
        // Null once the panel is removed, which the click tests wait for.
        return screen.findViewWithTag("mAdLayout");
    }

    private ViewGroup shownAd() {
        // Each call starts a new clean animation and reads the detail layout of the panel it
        // shows.
        controller.startCleanAnimation(cleanButton);
        return panel().findViewById(R.id.ad_layout_detail);
    }

    @Test
    public void offerAdClickReportsAndClosesThePanel() throws Exception {
        String server = AdsServer.load(tmp.newFolder(), "{\"enabled\":true}", null);
        // With no feed ad queued, this offer is the one shown.
        OfferAdManager.ADS.add(AdsServer.offer(server));
        ViewGroup detail = shownAd();
        assertEquals("推荐游戏", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());

        detail.findViewById(R.id.text_button).performClick();
        // One download event for the offer's id, ad-7.
        assertEquals(Arrays.asList("download:ad-7"), OfferAdManager.EVENTS);
        // The ads_clean events come in order: success, then download.
        assertEquals(Arrays.asList("waps_success", "waps_download"), AdsServer.events("ads_clean"));
        Loopers.idleUntil(() -> panel() == null);
    }

    @Test
    public void newsFeedAdFirstAndNothingWhenSwitchedOff() throws Exception {
        AdsServer.load(tmp.newFolder(), "{\"enabled\":true}", null);
        // A queued feed ad is shown ahead of any offer.
        AdSdk.ADS.add(new NativeAdInfo("清理推荐", "摘要"));
        ViewGroup detail = shownAd();
        assertEquals("清理推荐", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        detail.getChildAt(0).performClick();
        assertTrue(AdsServer.events("ads_clean").contains("xm_click"));
        Loopers.idleUntil(() -> panel() == null);

        // The configuration is switched off; one second of idling lets it take effect before the
        // next panel shows no ad.
        AdsServer.load(tmp.newFolder(), "{\"enabled\":false}", null);
        Loopers.idleFor(1000);
        assertEquals(0, shownAd().getChildCount());
    }
}
