/*
 * Robolectric tests of the wallpaper search screen and its results screen, run against
 * StandInServer serving JSON files that setUp writes into a temporary folder. setUp clears the
 * cache directory, writes 123 wallpapers and three hot words, starts the server and puts its
 * returned address into the screenlock.server property; tearDown undoes all three. Each test
 * builds screens, acts by setting text and clicking, then hands Loopers.idleUntil the condition
 * that its next step depends on.
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.wallpaper.ui.widget.FlowLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSearchActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Emptied before and after each test, so every test begins with the same empty cache
        // directory whatever an earlier one left there.
        FileUtils.deleteDir(SdPathConstants.cacheDir);
        // 120 mountain and 3 sea wallpapers on the wallpaper API, and its hot words
        StringBuilder json = new StringBuilder("[");
        // i runs from 0 to 122: ids 0 to 119 get the tag 山 and ids 120 to 122 get 海. Only i == 0
        // gets no leading comma, so the first entry has id 0, url img/s0.jpg and tag 山.
        for (int i = 0; i < 123; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"class_id\":9,\"url\":\"img/s")
                    .append(i).append(".jpg\",\"resolution\":\"1080x1920\",\"tag\":\"").append(i < 120 ? "山" : "海").append("\"}");
        }
        write("wallpaper/wallpapers.json", json.append("]").toString());
        // The hot words keep this order, so child 0 of the flow layout is 山, which the first test
        // clicks; open() waits for these three children.
        write("html/api/wallpaperhot.html", "{\"data\":[\"山\",\"海\",\"雪\"]}");
        System.setProperty("screenlock.server", StandInServer.start(tmp.getRoot()));
    }

    @After
    public void tearDown() {
        FileUtils.deleteDir(SdPathConstants.cacheDir);
        StandInServer.stop();
        // Points the property at loopback port 1 rather than leaving the stopped server's address
        // in it.
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
    }

    /**
     * Creates the parent folders first, since paths such as wallpaper/wallpapers.json nest below
     * the root, and writes UTF-8 so the Chinese words keep their bytes.
     */
    private void write(String path, String text) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private WallpaperSearchActivity open() {
        // setup() takes the activity through create, start and resume; the wait for three hot-word
        // children makes every test start only once the hot words are shown.
        WallpaperSearchActivity activity = Robolectric.buildActivity(WallpaperSearchActivity.class,
                new Intent(app, WallpaperSearchActivity.class)).setup().get();
        FlowLayout hotWords = (FlowLayout) activity.findViewById(R.id.flow_layout);
        Loopers.idleUntil(() -> hotWords.getChildCount() == 3);
        return activity;
    }

    @Test
    public void aHotWordSearchOpensTheResultsWhichLoadMoreAtTheEndAndASearchAgainReplacesThem() {
        WallpaperSearchActivity search = open();
        ((FlowLayout) search.findViewById(R.id.flow_layout)).getChildAt(0).performClick();
        assertEquals("山", ((EditText) search.findViewById(R.id.input)).getText().toString());
        // peek leaves the started intent in place, so getNextStartedActivity on the next line
        // still returns it and also removes it; the later peek therefore sees only the second
        // search's intent.
        Loopers.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent intent = shadowOf(search).getNextStartedActivity();
        WallpaperSearchDetailActivity results = Robolectric.buildActivity(WallpaperSearchDetailActivity.class, intent).setup().get();
        assertEquals("山", ((Toolbar) results.findViewById(R.id.toolbar)).getTitle());
        WallpaperRecycleView list = (WallpaperRecycleView) results.findViewById(R.id.recycler_view);
        // The first load holds 99 items, fewer than the 120 wallpapers tagged 山, so more remain
        // for the list to load.
        assertEquals(99, list.getAdapter().getItemCount());

        // Position 98 is the last of the 99 items; reaching it must load the rest, and the count
        // stops at 120 because the three 海 wallpapers never match.
        list.smoothScrollToPosition(98);
        Loopers.idleUntil(() -> list.getAdapter().getItemCount() == 120);

        // the same word searched again from the box: a new search replaces the results
        ((EditText) search.findViewById(R.id.input)).setText("山");
        search.findViewById(R.id.submit).performClick();
        Loopers.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        results = Robolectric.buildActivity(WallpaperSearchDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals(99, ((WallpaperRecycleView) results.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyResultOrAFailedSearchSaysSoAndClearsTheInput() {
        WallpaperSearchActivity search = open();
        EditText input = (EditText) search.findViewById(R.id.input);
        input.setText("沙漠");
        search.findViewById(R.id.submit).performClick();
        // 沙漠 is no wallpaper's tag, so this search finds nothing; the wait ends once the screen
        // has cleared the input.
        Loopers.idleUntil(() -> input.getText().length() == 0);
        assertEquals("搜索不到有用的资源请重试", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request for 海 fails, although three wallpapers carry that
        // tag; reset drops the first toast, so the next assertion passes only on a toast from this
        // failed search.
        StandInServer.stop();
        ShadowToast.reset();
        input.setText("海");
        search.findViewById(R.id.submit).performClick();
        Loopers.idleUntil(() -> input.getText().length() == 0);
        assertEquals("搜索不到有用的资源请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aSearchAnsweredAfterItsScreenWasLeftLeavesTheNextSearchScreenAlone() throws Exception {
        // The latch is counted down only after the first screen is destroyed and a second one is
        // built; Loopers.finishTasks then runs what is left, and the second screen must have
        // started nothing for the first screen's search.
        CountDownLatch hold = Loopers.holdTasks();
        ActivityController<WallpaperSearchActivity> first = Robolectric.buildActivity(WallpaperSearchActivity.class,
                new Intent(app, WallpaperSearchActivity.class)).setup();
        ((EditText) first.get().findViewById(R.id.input)).setText("海");
        first.get().findViewById(R.id.submit).performClick();
        first.pause().stop().destroy();
        WallpaperSearchActivity again = Robolectric.buildActivity(WallpaperSearchActivity.class,
                new Intent(app, WallpaperSearchActivity.class)).setup().get();
        hold.countDown();
        Loopers.finishTasks();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
