/*
 * Checks the recommend slot on MainActivity. setUp grants overlay drawing, empties both ad
 * sources, offer events and analytics, resets RecommendAdsController.shown and loads a
 * configuration with full_screen on. Each test stocks the feed list, the offer list or neither
 * before building the activity. It then reads child 0 of app_recommend and the ads_recommend
 * events.
 */
package com.dalbenix.screen.lock.service.ads.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.ui.activity.MainActivity;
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
import org.robolectric.shadows.ShadowSettings;

import analytics.AnalyticsAgent;


/**
 * Issue 17, job 3: the recommended-app ad on the home screen, the Xiaomi news feed first and the
 * offer SDK's ad after it, retried while both fail; off with its switch.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAdsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * URL of the server started by setUp; offer banners point at it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AdSdk.ADS.clear();
        OfferAdManager.ADS.clear();
        OfferAdManager.EVENTS.clear();
        AnalyticsAgent.clear();
        RecommendAdsController.shown = false;
        // full_screen is the switch these ads obey; switchOffLoadsNothing overrides it.
        server = AdsServer.load(tmp.newFolder(), "{\"full_screen\":true}", null);
    }

    @After
    public void tearDown() {
        AdsServer.stop();
    }

    private static ViewGroup recommend(MainActivity main) {
        return main.findViewById(R.id.app_recommend);
    }

    @Test
    public void newsFeedAdComesFirst() {
        AdSdk.ADS.add(new NativeAdInfo("推荐应用", "简介"));
        OfferAdManager.ADS.add(AdsServer.offer(server));
        // No idling follows: the ad must already be in place once setup returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View ad = recommend(main).getChildAt(0);
        assertEquals("推荐应用", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        ad.performClick();
        assertEquals(java.util.Arrays.asList("xm_show", "xm_click"), AdsServer.events("ads_recommend"));
        // With a feed ad present, no offer event may be recorded.
        assertTrue(OfferAdManager.EVENTS.isEmpty());
    }

    @Test
    public void offerAdWhenTheFeedHasNone() {
        OfferAdManager.ADS.add(AdsServer.offer(server));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View ad = recommend(main).getChildAt(0);
        assertEquals("推荐游戏", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("好玩", ((TextView) ad.findViewById(R.id.ad_desc)).getText().toString());
        // The button click should log a download and the click on the card's container an open, in
        // that order.
        ad.findViewById(R.id.ad_button).performClick();
        ad.findViewById(R.id.curtain_ad_core_cortainer).performClick();
        assertEquals(java.util.Arrays.asList("download:ad-7", "open:ad-7"), OfferAdManager.EVENTS);
        assertEquals(java.util.Arrays.asList("waps_success", "waps_download", "waps_click"), AdsServer.events("ads_recommend"));
    }

    @Test
    public void bothFailingIsRetriedEveryTwoSeconds() {
        // Both sources are empty here, so nothing is added and waps_error is logged.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, recommend(main).getChildCount());
        assertTrue(AdsServer.events("ads_recommend").contains("waps_error"));

        OfferAdManager.ADS.add(AdsServer.offer(server));
        // Stocking the offer list and advancing two seconds lets one retry run and add the ad.
        Loopers.idleFor(2000);
        assertEquals(1, recommend(main).getChildCount());
    }

    @Test
    public void switchOffLoadsNothing() throws Exception {
        // Reloading with full_screen off replaces the configuration from setUp before any ad is
        // stocked.
        AdsServer.load(tmp.newFolder(), "{\"full_screen\":false}", null);
        AdSdk.ADS.add(new NativeAdInfo("推荐应用", "简介"));
        OfferAdManager.ADS.add(AdsServer.offer(server));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2500 ms is longer than the 2000 ms retry period, so a retry, if one were scheduled,
        // would have run.
        Loopers.idleFor(2500);
        assertEquals(0, recommend(main).getChildCount());
        // Not even waps_error may appear: with the switch off, no load is attempted.
        assertTrue(AdsServer.events("ads_recommend").isEmpty());
    }
}
