/*
 * Checks the ad row inside NotifierView's list. Each test resets the static ad lists, offer
 * events, analytics and NotifyAdsController.shown, then loads a switch configuration through
 * AdsServer; tearDown restores the off state afterwards. showNotices builds a bare activity
 * holding a NotifierView, while the feed test reaches the list through the real lock screen. In
 * both cases adRow finds the ad by its ViewItem adapter item.
 */
package com.dalbenix.screen.lock.service.ads.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.c.a.a.OfferAdManager;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.theme.main.widget.notifier.NotifierView;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.ViewItem;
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
 * Issue 17, job 3: the ad in the lock screen's notice list; a click opens it, and the removal
 * broadcast takes its row out of the list (the offer ad's and the news-feed ad's alike).
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyAdsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AdSdk.ADS.clear();
        OfferAdManager.ADS.clear();
        OfferAdManager.EVENTS.clear();
        AnalyticsAgent.clear();
        // shown is static and survives between tests, so it is reset to keep one test's display
        // from affecting the next.
        NotifyAdsController.shown = false;
    }

    @After
    public void tearDown() {
        AdsServer.stop();
    }

    /** The notice list as the lock page holds it, started as the lock shows. */
    private ListView showNotices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifierView notices = new NotifierView(activity, null);
        activity.setContentView(notices);
        // Monitoring is started and the main looper idled so the list is filled before its first
        // child is taken as the ListView.
        notices.startUiMonitor();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) notices.getChildAt(0);
    }

    /**
     * Returns the view of the first ViewItem in the adapter, or null when the list holds none; the
     * tests treat null as no ad shown.
     */
    private static View adRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ViewItem) {
                return ((ViewItem) list.getAdapter().getItem(i)).getView();
            }
        }
        return null;
    }

    @Test
    public void clickedAdLeavesTheListAndNoneShowsWhenSwitchedOff() throws Exception {
        String server = AdsServer.load(tmp.newFolder(), "{\"setting_offers\":true}", null);
        OfferAdManager.ADS.add(AdsServer.offer(server));
        ListView list = showNotices();
        View ad = adRow(list);
        assertEquals("推荐游戏", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        assertTrue(ad.isShown());

        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must open the offer by its id and log waps_success followed by waps_click
        // under ads_notify.
        assertEquals(Arrays.asList("open:ad-7"), OfferAdManager.EVENTS);
        assertEquals(Arrays.asList("waps_success", "waps_click"), AdsServer.events("ads_notify"));
        // The same list, queried again after the click, must no longer hold the ad row.
        assertNull(adRow(list));

        // Switched off: no ad in the next lock's list.
        AdsServer.load(tmp.newFolder(), "{\"setting_offers\":false}", null);
        // A fresh list is built so the new switch value is what decides whether an ad appears.
        assertNull(adRow(showNotices()));
    }

    @Test
    public void aClickedFeedAdDoesNotComeBackOnTheNextLock() throws Exception {
        AdsServer.load(tmp.newFolder(), "{\"setting_offers\":true}", null);
        AdSdk.ADS.add(new NativeAdInfo("推荐应用", "简介"));
        LockFixture lock = new LockFixture().lock(true).showLock();
        // The list is the first child of the notifier view inside the lock page that LockHost
        // holds.
        ListView list = (ListView) ((ViewGroup) LockHost.getInstance().getView().findViewById(R.id.notifier_view))
                .getChildAt(0);
        adRow(list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdsServer.events("ads_notify").contains("xm_click"));
        // the ad service has no other ad to show
        AdSdk.ADS.clear();
        // With the feed empty, showing the lock again must not put the clicked ad back into the
        // same list.
        lock.showLock();
        assertNull(adRow(list));
    }
}
