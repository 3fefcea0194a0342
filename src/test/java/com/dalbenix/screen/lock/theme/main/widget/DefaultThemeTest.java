/*
 * Tests the built-in lock theme through LockFixture, which locks and shows the screen and exposes
 * its RootView. The text helper reads a TextView by id and the tips helper reads the tips
 * switcher, so both need a shown lock. swipe drags across the clock and then pumps the pager's
 * scroll so that a page change completes inside the test.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsAgent;

/**
 * The built-in theme on the lock: the main page's clock, date and next alarm, its tips, and the
 * pages either side of it.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultThemeTest {

    /**
     * Reads from LockFixture.root(), so it only works after showLock has built the view.
     */
    private static String text(int id) {
        return ((TextView) LockFixture.root().findViewById(id)).getText().toString();
    }

    /**
     * The texts the tips switcher holds. Robolectric's ViewAnimator shadow counts the shown child
     * apart from the real one, so which of the two children shows is not asked.
     */
    private static String tips() {
        ViewGroup tips = LockFixture.root().contentView.getMainView().getTipsView();
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < tips.getChildCount(); i++) {
            CharSequence text = ((TextView) tips.getChildAt(i)).getText();
            // Empty children are skipped, so the result lists only tips that are showing text, for
            // example "[tip]" when one child holds text.
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        return texts.toString();
    }

    @Test
    public void mainPageShowsTimeDateAndNextAlarm() {
        LockFixture f = new LockFixture().lock(true);
        Settings.System.putString(f.app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "周三 07:30");
        // Both formatters use the default locale, matching how the clock and date are printed.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat day = new SimpleDateFormat("EEEE MM-dd", Locale.getDefault());
        // Times taken before and after showing, so a minute change during showLock still passes:
        // either minute is accepted.
        Date before = new Date();
        f.showLock();
        Date after = new Date();
        assertTrue(Arrays.asList(time.format(before), time.format(after)).contains(text(R.id.tv_time)));
        String date = text(R.id.tv_month);
        // The date only has to start with the weekday and month-day, so the view may show more
        // after it.
        assertTrue(date, date.startsWith(day.format(before)) || date.startsWith(day.format(after)));
        assertEquals("周三 07:30", text(R.id.tv_clock));

        // An empty next-alarm value must give the no-alarm text, not a blank.
        Settings.System.putString(f.app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "");
        f.showLock();
        assertEquals("无闹钟", text(R.id.tv_clock));
    }

    @Test
    public void tipsAndPages() {
        LockFixture f = new LockFixture();
        // With weather on, the pager gets its third page, which the page checks below rely on.
        AppSettings.update("settings_is_open_weather", true);
        shadowOf(f.app).clearStartedServices();
        f.lock(true).showLock();
        RootView root = LockFixture.root();

        // A tap on the clock tells how to unlock; dragging the phone icon tells what it does.
        LockFixture.drag(root, root.getWidth() / 2f, root.contentView.getTop() + 60, 0, 0);
        assertEquals("[上滑解锁]", tips());
        // Advances the main looper 3 s, so work posted by the first tip has run before the second
        // gesture.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Starts just inside the phone icon's bottom-left and moves 30 px right and 30 px up.
        LockFixture.drag(root, root.phoneView.getLeft() + 24, root.phoneView.getBottom() - 8, 30, -30);
        assertEquals("[拖动打开拨号]", tips());

        // Settings, main and weather pages, with the main page first.
        AnalyticsAgent.clear();
        // Three pages with index 1 current: a left swipe (dx -200) moves to page 2, and two right
        // swipes then move to page 0.
        assertEquals(3, root.contentView.getChildCount());
        assertEquals(1, root.contentView.getCurrentPage());
        swipe(root, -200);
        assertEquals(2, root.contentView.getCurrentPage());
        swipe(root, 200);
        swipe(root, 200);
        assertEquals(0, root.contentView.getCurrentPage());
        // Events were cleared just before the swipes, so the first event is the move to page 2.
        assertEquals("page_to_2", AnalyticsAgent.getEvents().get(0)[1]);
    }

    /**
     * A swipe across the clock, away from the notices, which take sideways swipes themselves. The
     * page scrolls as it is drawn, so the test draws it meanwhile.
     */
    private static void swipe(RootView root, float dx) {
        // The start point is offset by half of dx, so the drag is centred on the view. For dx -200
        // it runs from width/2 + 100 to width/2 - 100.
        LockFixture.drag(root, root.getWidth() / 2f - dx / 2, root.contentView.getTop() + 60, dx, 0);
        // Forty steps of 20 ms give the scroller 800 ms to settle on the new page.
        for (int i = 0; i < 40; i++) {
            root.contentView.computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
