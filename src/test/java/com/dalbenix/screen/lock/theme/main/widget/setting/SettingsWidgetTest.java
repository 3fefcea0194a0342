/*
 * Exercises the lock screen's settings page. Each test shows the lock and swipes the pages from x
 * 50 to 300 to bring the settings page in. It then taps toggles and compares the phone's Wi-Fi,
 * Bluetooth, ringer, airplane and brightness state with the picture each SwitchView shows.
 * status() tells the pictures apart by comparing the solid colour of the view's GradientDrawable
 * with the colours of the three switch drawables. setUp first puts the phone in a known state:
 * Wi-Fi on, Bluetooth off, normal ringer, airplane mode off, manual brightness. The clean tests
 * feed memory info and processes into the ActivityManager shadow and idle until the clean result
 * panel is filled.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.service.ads.config.AdsServer;
import com.dalbenix.screen.lock.theme.main.widget.base.SwitchView;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.common.pojo.NativeAdInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The lock screen's settings page: the quick toggles follow and change the phone's state while the
 * page shows; the memory cleaner.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsWidgetTest {
    /**
     * ON, OFF and THIRD are indexes into the pictures array in status(): the on, off and disabled
     * drawables.
     */
    private static final int ON = 0;
    private static final int OFF = 1;
    private static final int THIRD = 2;
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private WifiManager wifi;
    private AudioManager audio;

    @Before
    public void setUp() {
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().disable();
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    @Test
    public void togglesShowAndChangeThePhoneWhileThePageShows() {
        new LockFixture().lock(true).showLock();
        // From 50 to 300 brings in the settings page; swipe(300, 50) goes back to the main page.
        swipe(50, 300);
        assertEquals(ON, status(R.id.switch_wifi));
        assertEquals(OFF, status(R.id.switch_bluetooth));
        assertEquals(ON, status(R.id.switch_ring));
        assertEquals(OFF, status(R.id.switch_airplane));
        assertEquals(OFF, status(R.id.switch_light));

        tap(R.id.switch_wifi);
        // The tap changes Wi-Fi at once, but the picture changes only with the broadcast below.
        assertEquals(false, wifi.isWifiEnabled());
        // the view changes when the phone reports the new state
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        Loopers.idleFor(50);
        assertEquals(OFF, status(R.id.switch_wifi));

        // back on the main page the toggles no longer follow the phone
        swipe(300, 50);
        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        Loopers.idleFor(50);
        // Still OFF although Wi-Fi is on again, because the page was not showing when the
        // broadcast came.
        assertEquals(OFF, status(R.id.switch_wifi));
        swipe(50, 300);
        // Coming back to the page shows the current state.
        assertEquals(ON, status(R.id.switch_wifi));
    }

    @Test
    public void eachToggleGoesThroughItsStates() {
        new LockFixture().lock(true).showLock();
        swipe(50, 300);
        tap(R.id.switch_bluetooth);
        // Bluetooth was disabled in setUp, so one tap enables it.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        tap(R.id.switch_airplane);
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        assertEquals(ON, status(R.id.switch_airplane));

        // the ringer goes round: vibrate, silent, ring
        tap(R.id.switch_ring);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(OFF, status(R.id.switch_ring));
        tap(R.id.switch_ring);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Silent shows the third picture; vibrate shows the off picture.
        assertEquals(THIRD, status(R.id.switch_ring));
        tap(R.id.switch_ring);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        tap(R.id.switch_light);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(ON, status(R.id.switch_light));
    }

    @Test
    public void cleanEndsBackgroundAppsAndShowsTheMemoryFreedWithTheAd() throws Exception {
        AdsServer.load(folder.newFolder(), "{\"enabled\":true}", null);
        // One native ad, so the result panel's ad layout gets exactly one child.
        AdSdk.ADS.add(new NativeAdInfo("清理大师", "更快"));
        // The finally block clears the shared static ad list and stops the server, so the next
        // test starts without them.
        try {
            ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // One foreground and one cached process; only the cached one may be ended.
            shadowOf(activities).setProcesses(Arrays.asList(process("com.example.front",
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                    process("com.example.game", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)));
            // Free memory is 500 MB before the clean and 535 MB after it (set below), so the panel
            // reports 35M freed.
            memory(500);
            new LockFixture().lock(true).showLock();
            swipe(50, 300);

            LockHost.getInstance().getView().findViewById(R.id.view_clean).performClick();
            memory(535);
            // Nine seconds of looper time pass before the result panel is read.
            Loopers.idleFor(9000);
            // Robolectric's shadow records the package passed to killBackgroundProcesses, so only
            // the cached app was ended.
            assertEquals("com.example.game", shadowOf(activities).getBackgroundPackage());
            View panel = LockHost.getInstance().getView().findViewById(R.id.clean_result_layout);
            assertEquals("已释放 35M 内存", ((TextView) panel.findViewById(R.id.clean_result)).getText().toString());
            assertEquals(1, ((ViewGroup) panel.findViewById(R.id.ad_layout_detail)).getChildCount());
        } finally {
            AdSdk.ADS.clear();
            AdsServer.stop();
        }
    }

    @Test
    public void nothingToCleanShowsTheBestState() {
        // Free memory stays at 500 MB, so nothing is freed and the best-state text shows.
        memory(500);
        new LockFixture().lock(true).showLock();
        swipe(50, 300);
        LockHost.getInstance().getView().findViewById(R.id.view_clean).performClick();
        Loopers.idleFor(9000);
        assertEquals(app.getString(R.string.clean_memory_result_best), ((TextView) LockHost.getInstance().getView()
                .findViewById(R.id.clean_result)).getText().toString());
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        // Pid 0, with the process name as its only package.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 0, new String[]{name});
        process.importance = importance;
        return process;
    }

    /** The phone's free memory, in megabytes of 2 GB. */
    private void memory(long freeMegabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Megabytes to bytes by shifting left 20: 2048 gives 2 GB total, and 500 free gives
        // 524288000 bytes.
        info.totalMem = 2048L << 20;
        info.availMem = freeMegabytes << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** A quick sideways swipe over the pages, then the page settles. */
    private static void swipe(float fromX, float toX) {
        View pages = LockHost.getInstance().getView().findViewById(R.id.view_content);
        float y = 200;
        long t = SystemClock.uptimeMillis();
        // Touch events: DOWN at fromX, five MOVEs 20 ms apart, then UP at 100 ms. From 50 to 300,
        // the moves land at 100, 150, 200, 250 and 300.
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        // the frames of the settling scroll (Robolectric draws none)
        for (int i = 0; i < 50; i++) {
            Loopers.idleFor(16);
            // Each call advances the settling scroll by one frame; 50 frames of 16 ms cover 800
            // ms.
            pages.computeScroll();
        }
    }

    private void tap(int id) {
        LockHost.getInstance().getView().findViewById(id).performClick();
        // Lets the state change that the click posts run before the test checks it.
        Loopers.idleFor(50);
    }

    /** 0, 1 or 2: which of its three pictures (by their colours) the switch shows. */
    private int status(int id) {
        SwitchView view = (SwitchView) LockHost.getInstance().getView().findViewById(id);
        int[] pictures = {R.drawable.default_theme_switch_on, R.drawable.default_theme_switch_off,
                R.drawable.default_theme_switch_disabled};
        for (int i = 0; i < pictures.length; i++) {
            if (color(app.getDrawable(pictures[i])) == color(view.getDrawable())) {
                return i;
            }
        }
        // -1 when the view's colour matches none of the three pictures.
        return -1;
    }

    private static int color(Drawable drawable) {
        // Throws ClassCastException if the drawable is not a GradientDrawable.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }
}
