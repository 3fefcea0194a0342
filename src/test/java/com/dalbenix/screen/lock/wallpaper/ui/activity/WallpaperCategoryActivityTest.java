/*
 * Tests the wallpaper category screen and its detail screen against a local server that serves a
 * wallpaper list and image files from a temporary folder. setUp writes the list and the images,
 * binds FileDownloader, and points the program at the server through the screenlock.server system
 * property. tearDown clears the cache and wallpaper folders and resets that property. Each test
 * opens the first tab and waits on the looper for the grid's item count, then checks paging, the
 * one-day page cache, downloads with their progress ring, or the network error widget.
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.store.WallpaperSettings;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.wallpaper.model.DownloadTask;
import com.dalbenix.screen.lock.wallpaper.model.Wallpaper;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.wallpaper.FileDownloaderService;
import com.dalbenix.screen.lock.wallpaper.ui.widget.WallpaperRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperCategoryActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Removes cached pages left by earlier tests, which would otherwise be read instead of the
        // server's answer.
        FileUtils.deleteDir(SdPathConstants.cacheDir);
        // 25 landscape wallpapers (category 9, the first tab) on the wallpaper API
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 25; i++) {
            // Entry i has id i, class 9, image img/wi.jpg and fav_total 100 + i, so entry 0 shows
            // 100 and entry 24 shows 124.
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"class_id\":9,\"url\":\"img/w")
                    .append(i).append(".jpg\",\"fav_total\":\"").append(100 + i).append("\"}");
        }
        File data = new File(tmp.getRoot(), "wallpaper/wallpapers.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        new File(tmp.getRoot(), "img").mkdirs();
        // Only w0 is a real JPEG, 40 by 60 pixels; it is the image downloaded and set in the
        // download test.
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(tmp.getRoot(), "img/w0.jpg"));
        // w1 is 4 << 20 = 4,194,304 zero bytes, large enough for the cancel test to catch it
        // mid-download. No w2 is written, so the download at detail position 2 fails.
        Files.write(new File(tmp.getRoot(), "img/w1.jpg").toPath(), new byte[4 << 20]);
        FileDownloaderService.bind(app);
        System.setProperty("screenlock.server", StandInServer.start(tmp.getRoot()));
    }

    @After
    public void tearDown() {
        FileUtils.deleteDir(SdPathConstants.cacheDir);
        FileUtils.deleteDir(SdPathConstants.wallpaperDir);
        StandInServer.stop();
        // Resets the property so that nothing later reaches the stopped server's address.
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
    }

    private WallpaperRecycleView firstTab() {
        // Builds a new activity on every call, so the cache test's second call loads its first
        // page afresh.
        WallpaperCategoryActivity activity = Robolectric.buildActivity(WallpaperCategoryActivity.class,
                new Intent(app, WallpaperCategoryActivity.class)).setup().get();
        Loopers.idleFor(100);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // There is one tab per entry of the wallpaper_info array, and the first tab is titled by
        // the array's first entry.
        assertEquals(app.getResources().getStringArray(R.array.wallpaper_info).length, tabs.getTabCount());
        assertEquals(app.getResources().getStringArray(R.array.wallpaper_info)[0], tabs.getTabAt(0).getText());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // The pager's first page holds the first tab's grid.
        return (WallpaperRecycleView) pager.getChildAt(0).findViewById(R.id.recycler_view);
    }

    private static int count(WallpaperRecycleView list) {
        return list.getAdapter().getItemCount();
    }

    private static void scrollToEnd(WallpaperRecycleView list) {
        // Scrolling to the last item is what asks for the next page; the second of idling lets the
        // scroll and any load finish.
        list.smoothScrollToPosition(count(list) - 1);
        Loopers.idleFor(1000);
    }

    @Test
    public void firstTabPagesTwentyAtATimeUntilTheLastPage() {
        WallpaperRecycleView list = firstTab();
        // The first page holds 20 of the 25 entries.
        Loopers.idleUntil(() -> count(list) == 20);
        assertEquals("100", ((TextView) list.getChildAt(0).findViewById(R.id.fav_total)).getText().toString());
        // The first cell is laid out wider than the second.
        assertTrue(list.getChildAt(0).getWidth() > list.getChildAt(1).getWidth());
        View thumb = list.getChildAt(0).findViewById(R.id.image);
        // the thumbnail from the image host replaces the placeholder (a plain bitmap)
        Loopers.idleUntil(() -> thumb.getBackground() != null && !(thumb.getBackground() instanceof BitmapDrawable));

        scrollToEnd(list);
        // The second page brings the last 5 entries.
        Loopers.idleUntil(() -> count(list) == 25);
        scrollToEnd(list);
        // Cache files are named by category and start offset: 9_0 is the first page and 9_40 the
        // third page of twenty, which the server answers with no entries.
        Loopers.idleUntil(() -> new File(SdPathConstants.cacheDir + "9_40").exists());
        scrollToEnd(list);
        Loopers.idleFor(500);
        assertEquals(25, count(list));
        // After the empty page no further page is requested: the count stays 25 and no 9_60 is
        // written.
        assertFalse(new File(SdPathConstants.cacheDir + "9_60").exists());
    }

    private WallpaperCategoryDetailActivity openDetail(int position) {
        WallpaperRecycleView list = firstTab();
        Loopers.idleUntil(() -> count(list) == 20);
        // Tapping the item's text starts the detail screen, which is built here from the recorded
        // intent.
        list.getChildAt(position).findViewById(R.id.text).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        WallpaperCategoryDetailActivity detail = Robolectric.buildActivity(WallpaperCategoryDetailActivity.class, intent).setup().get();
        Loopers.idleFor(200);
        return detail;
    }

    private static int image(ImageView view) {
        // Returns the resource id the button's drawable came from, which tells the download icon
        // from the set icon.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aWallpaperIsDownloadedWithItsProgressRingThenSetAsTheLockWallpaper() {
        WallpaperCategoryDetailActivity detail = openDetail(0);
        ImageView button = (ImageView) detail.findViewById(R.id.download_btn);
        View ring = detail.findViewById(R.id.progress);
        assertEquals(R.drawable.wallpaper_download_btn, image(button));
        button.performClick();
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        Wallpaper wallpaper = (Wallpaper) detail.wallpapers.get(0);
        // The button comes back once the download ends, now showing the set icon.
        Loopers.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.wallpaper_set_btn, image(button));
        assertTrue(new File(wallpaper.getLocalPath()).length() > 0);

        // A second click on the same button sets the file as the lock wallpaper.
        button.performClick();
        assertEquals(wallpaper.getLocalPath(), WallpaperSettings.getDefaultWallpaperKey());
        assertEquals(app.getString(R.string.set_wallpapering_finish), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(LockFixture.startedService("action_wallpaper_change"));
    }

    @Test
    public void tappingTheRingCancelsTheDownload() {
        WallpaperCategoryDetailActivity detail = openDetail(1);
        ImageView button = (ImageView) detail.findViewById(R.id.download_btn);
        View ring = detail.findViewById(R.id.progress);
        Wallpaper wallpaper = (Wallpaper) detail.wallpapers.get(1);
        button.performClick();
        // the 4 MB picture is on its way
        Loopers.idleUntil(() -> DownloadTask.createImageTask(wallpaper.imageUrl, wallpaper.getLocalPath()).getSoFar() > 0);
        // Tapping the ring cancels: the ring hides and the button switches back to the download
        // icon at once.
        ring.performClick();
        assertEquals(View.GONE, ring.getVisibility());
        assertEquals(R.drawable.wallpaper_download_btn, image(button));
        // Gives the cancellation two seconds to settle; afterwards no file exists at the local
        // path.
        Loopers.idleFor(2000);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, ring.getVisibility());
        assertFalse(new File(wallpaper.getLocalPath()).exists());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersItAgain() {
        // Position 2 has no image on the server, so its download fails.
        WallpaperCategoryDetailActivity detail = openDetail(2);
        ImageView button = (ImageView) detail.findViewById(R.id.download_btn);
        button.performClick();
        Loopers.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.wallpaper_download_btn, image(button));
    }

    @Test
    public void aPageIsReadFromTheCacheForADayThenFromTheServer() throws Exception {
        File cache = new File(SdPathConstants.cacheDir + "9_0");
        // Writes a one-entry page to the cache file for category 9 at offset 0.
        FileUtils.writeFile("{\"data\":[{\"id\":7,\"class_id\":9,\"url\":\"http://h/img/c.jpg\",\"fav_total\":\"5\"}]}"
                .getBytes(StandardCharsets.UTF_8), cache.getPath());
        // At 23 hours old, less than a day, the cached entry is shown without asking the server.
        cache.setLastModified(System.currentTimeMillis() - 23 * 3600 * 1000L);
        WallpaperRecycleView cached = firstTab();
        Loopers.idleUntil(() -> count(cached) == 1);

        // At 25 hours old, more than a day, the page comes from the server with its 20 entries.
        cache.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        WallpaperRecycleView fresh = firstTab();
        Loopers.idleUntil(() -> count(fresh) == 20);
    }

    @Test
    public void withoutNetworkTheErrorWidgetShowsAndTheGridLoadsWhenTheNetworkComesBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a disconnected wifi network the active one, so the tab shows its load error
        // widget.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WallpaperRecycleView list = firstTab();
        View page = (View) list.getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.widget_load_error).getVisibility());
        assertEquals(app.getString(R.string.error_setting), ((TextView) page.findViewById(R.id.retry_button)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast tells the page the network is back, so it loads the grid and
        // hides the error widget.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Loopers.idleUntil(() -> count(list) == 20);
        assertEquals(View.GONE, page.findViewById(R.id.widget_load_error).getVisibility());
    }
}
