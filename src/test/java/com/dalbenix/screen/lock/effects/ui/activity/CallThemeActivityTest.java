/*
 * Drives the call effect list and its preview pages end to end. setUp writes an effects list and
 * media files into a temporary folder served over HTTP by StandInServer, sets the
 * screenlock.server property to it and binds the download service, while ShadowMediaPlayer records
 * every player created. Tests open CallThemeActivity, wait for the grid with Loopers, then tap
 * into CallThemeDetailActivity to check downloads, playback, applying and cleanup. The effects
 * directories and FlashConfig are reset before and after each test because they outlive a single
 * test.
 */
package com.dalbenix.screen.lock.effects.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.effects.flash.FlashConfig;
import com.dalbenix.screen.lock.effects.model.CallTheme;
import com.dalbenix.screen.lock.effects.ui.widget.GifAnimationView;
import com.dalbenix.screen.lock.effects.ui.widget.VideoPlayerView;
import com.dalbenix.screen.lock.model.store.WallpaperSettings;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.theme.main.widget.effects.EffectWallpaperWidgetTest;
import com.dalbenix.screen.lock.wallpaper.FileDownloaderService;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CallThemeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private String server;
    /**
     * Every MediaPlayer the code creates, in creation order, filled by the create listener.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Start from no cached list, no downloaded media and a reset applied effect.
        FileUtils.deleteDir(SdPathConstants.effectsCacheDir);
        FileUtils.deleteDir(SdPathConstants.effectsDir);
        FlashConfig.parseConfig("{\"src\":\"\"}");
        // the effects list: a video and a GIF on the server, and one whose medium is missing
        File list = new File(tmp.getRoot(), "callLock/call_flash");
        list.getParentFile().mkdirs();
        // Entry x points to a file that is never written, so its download fails.
        Files.write(list.toPath(), ("[{\"name\":\"v\",\"url\":\"media/v.mp4\",\"type\":\"mp4\"},"
                + "{\"name\":\"g\",\"url\":\"media/g.gif\",\"type\":\"gif\"},"
                + "{\"name\":\"x\",\"url\":\"media/x.mp4\",\"type\":\"mp4\"}]").getBytes(StandardCharsets.UTF_8));
        new File(tmp.getRoot(), "media").mkdirs();
        // The video is 300000 zero bytes; the download test compares the file length with this.
        Files.write(new File(tmp.getRoot(), "media/v.mp4").toPath(), new byte[300000]);
        // A two-frame GIF, red then blue.
        Files.write(new File(tmp.getRoot(), "media/g.gif").toPath(), EffectWallpaperWidgetTest.gif(Color.RED, Color.BLUE));
        server = StandInServer.start(tmp.getRoot());
        System.setProperty("screenlock.server", server);
        FileDownloaderService.bind(app);
        // the phone plays the video once it is on disk
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(theme("media/v.mp4", "mp4").getFilePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The video's media info is registered under the path its download will have, with a 3000
        // ms duration and no preparation delay, so it prepares at once.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        // what a later test finds: no effects list or media kept, no effect applied
        FileUtils.deleteDir(SdPathConstants.effectsCacheDir);
        FileUtils.deleteDir(SdPathConstants.effectsDir);
        FlashConfig.parseConfig("{\"src\":\"\"}");
        StandInServer.stop();
        // Resets the property away from the stopped server.
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
    }

    private CallTheme theme(String url, String type) throws Exception {
        CallTheme theme = new CallTheme();
        // getFilePath is derived from this url and type, so the tests can find the file the app
        // downloads.
        theme.fromJson(new JSONObject().put("url", server + "/" + url).put("type", type));
        return theme;
    }

    private CallThemeActivity openList() {
        return Robolectric.buildActivity(CallThemeActivity.class, new Intent(app, CallThemeActivity.class)).setup().get();
    }

    private static RecyclerView grid(CallThemeActivity activity, int count) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits until both the adapter count and the laid-out rows match, since the list loads off
        // the main thread.
        Loopers.idleUntil(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() == count);
        return grid;
    }

    @Test
    public void theListShowsEveryEffectWithTheAppliedOneMarked() throws Exception {
        // The GIF, at position 1 in the list, is applied before opening, so only its row shows the
        // selected cover.
        FlashConfig.applyConfig(app, theme("media/g.gif", "gif"));
        RecyclerView grid = grid(openList(), 3);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.item_selected_cover).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.item_selected_cover).getVisibility());
        // A list fetched from the server is also written to the cache.
        assertTrue(new File(SdPathConstants.effectsCacheDir + "call_flash").exists());
    }

    @Test
    public void theListIsReadFromTheCacheForTwoDaysThenFromTheServer() throws Exception {
        File cache = new File(SdPathConstants.effectsCacheDir + "call_flash");
        FileUtils.writeFile("[{\"name\":\"c\",\"url\":\"http://h/c.gif\",\"type\":\"gif\"}]".getBytes(StandardCharsets.UTF_8), cache.getPath());
        // At 47 hours old the cache is still read, giving its single entry; at 49 hours the server
        // is asked and returns three.
        cache.setLastModified(System.currentTimeMillis() - 47 * 3600 * 1000L);
        grid(openList(), 1);
        cache.setLastModified(System.currentTimeMillis() - 49 * 3600 * 1000L);
        grid(openList(), 3);
    }

    @Test
    public void withoutNetworkTheErrorWidgetShowsAndTheListLoadsWhenTheNetworkComesBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active connection and an unreachable server, so the first load fails.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
        CallThemeActivity activity = openList();
        View error = activity.findViewById(R.id.widget_load_error);
        Loopers.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // Without a connection, the retry button carries the error_setting text.
        assertEquals(app.getString(R.string.error_setting), ((TextView) activity.findViewById(R.id.retry_button)).getText().toString());

        System.setProperty("screenlock.server", server);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The list is expected to load after this broadcast, with no tap on retry.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        grid(activity, 3);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Opens the effect at position from the list, as a tap on it does. */
    private View openPreview(int position) {
        RecyclerView grid = grid(openList(), 3);
        // The tap starts the detail activity; Robolectric only records the intent, so the activity
        // is built by hand.
        grid.getChildAt(position).findViewById(R.id.click_enter).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        CallThemeDetailActivity detail = Robolectric.buildActivity(CallThemeDetailActivity.class, intent).setup().get();
        Loopers.idleFor(100);
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            // Only the page the pager currently shows has its user-visible hint set.
            if (page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void aVideoIsDownloadedWithItsProgressThenPlaysAndIsApplied() throws Exception {
        View page = openPreview(0);
        Button apply = (Button) page.findViewById(R.id.theme_apply_btn);
        VideoPlayerView video = (VideoPlayerView) page.findViewById(R.id.animation_view);
        // The apply button slides in, with translationY reaching 0, once the download finishes.
        Loopers.idleUntil(() -> apply.getTranslationY() == 0);
        String path = theme("media/v.mp4", "mp4").getFilePath();
        assertEquals(300000, new File(path).length());
        assertTrue(((TextView) page.findViewById(R.id.theme_progress_txt)).getText().toString().endsWith("%"));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.animation_gif_view).getVisibility());
        // Playback is checked on the latest player created, after the file is on disk.
        Loopers.idleUntil(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());

        apply.performClick();
        // After applying, the button reads current_theme.
        assertEquals(app.getString(R.string.current_theme), apply.getText().toString());
        // Applying stores the local path and type both in WallpaperSettings and in FlashConfig's
        // static state.
        JSONObject stored = new JSONObject(WallpaperSettings.getDefaultEffectWallpaper());
        assertEquals(path, stored.getString("src"));
        assertEquals("mp4", stored.getString("type"));
        assertEquals(path, FlashConfig.src);
        // Applying also starts a service with the action_wallpaper_change action.
        assertTrue(LockFixture.startedService("action_wallpaper_change"));
    }

    @Test
    public void aGifShowsItsFrames() throws Exception {
        View page = openPreview(1);
        GifAnimationView gif = (GifAnimationView) page.findViewById(R.id.animation_gif_view);
        Loopers.idleUntil(() -> gif.getDrawable() instanceof GifDrawable);
        // Two frames, as written in setUp.
        assertEquals(2, ((GifDrawable) gif.getDrawable()).getNumberOfFrames());
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void aFailedDownloadLeavesNothingToApply() throws Exception {
        View page = openPreview(2);
        Button apply = (Button) page.findViewById(R.id.theme_apply_btn);
        // Two seconds of looper time for the failed download to settle.
        Loopers.idleFor(2000);
        assertFalse(new File(theme("media/x.mp4", "mp4").getFilePath()).exists());
        assertNotEquals(0f, apply.getTranslationY());
        // After a tap on the page and another second, the button is still not shown.
        page.performClick();
        Loopers.idleFor(1000);
        assertNotEquals(0f, apply.getTranslationY());
    }

    @Test
    public void aListThatWillNotParseIsNotKeptSoTheNextOpeningAsksTheServerAgain() throws Exception {
        File list = new File(tmp.getRoot(), "callLock/call_flash");
        byte[] good = Files.readAllBytes(list.toPath());
        // The server now answers the list path with HTML instead of JSON.
        Files.write(list.toPath(), "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8));
        openList();
        // finishTasks waits for the list task and the results it posted, so the check below sees
        // the final state.
        Loopers.finishTasks();
        assertFalse(new File(SdPathConstants.effectsCacheDir + "call_flash").exists());
        Files.write(list.toPath(), good);
        // The next opening reaches the server again and shows all three entries.
        grid(openList(), 3);
    }

    @Test
    public void leavingTheListWhileTheAppliedVideoPreparesReleasesItsPlayer() throws Exception {
        CallTheme video = theme("media/v.mp4", "mp4");
        // Registered again with a 600000 ms preparation delay, so the player is still preparing
        // when the activity goes away.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getFilePath()), new ShadowMediaPlayer.MediaInfo(3000, 600000));
        // With the video applied, opening the list creates a player for it, as the assertion below
        // checks.
        FlashConfig.applyConfig(app, video);
        ActivityController<CallThemeActivity> list = Robolectric.buildActivity(CallThemeActivity.class,
                new Intent(app, CallThemeActivity.class)).setup();
        grid(list.get(), 3);
        assertFalse(players.isEmpty());
        // Destroying the activity must leave every recorded player released, in
        // ShadowMediaPlayer's END state.
        list.pause().stop().destroy();
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void aVideoDownloadedAfterItsPageWasSwipedAwayPlaysOnlyOnceThePageIsBack() throws Exception {
        // Opening the GIF page at position 1 keeps the video page at position 0 as its neighbour;
        // the pager is the page view's parent.
        ViewPager pager = (ViewPager) openPreview(1).getParent();
        // Showing page 0 briefly and going back to 1 leaves the video downloading while its page
        // is hidden.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>.
        View videoPage = ((CallThemeDetailActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.preview_view_pager + ":0").getView();
        Loopers.idleUntil(() -> videoPage.findViewById(R.id.theme_apply_btn).getTranslationY() == 0);
        Loopers.idleFor(200);
        // A video downloaded while its page is hidden must not play, so no player exists yet.
        assertTrue(players.isEmpty());

        pager.setCurrentItem(0, false);
        // Returning to page 0 creates a player and starts it.
        Loopers.idleUntil(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
    }
}
