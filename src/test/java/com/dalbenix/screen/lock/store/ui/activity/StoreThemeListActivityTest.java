/*
 * Tests the online theme store list end to end. Each test writes a catalogue into a temporary
 * folder: a theme_list index naming page files, each page a JSON array of themes, plus any banner
 * images. It then starts StandInServer over that folder, opens StoreThemeListActivity under
 * Robolectric and reads the grid the fragment puts into fragment_store_layout. setUp must run
 * before the activity is built, because it clears the catalogue loader's static instance and
 * points the screenlock.server property at the new server. tearDown stops the server and moves the
 * property off it. The tests cover the pages being fetched, banners being copied to the icon
 * folder, and a page being requested only once however often the list reports its end.
 */
package com.dalbenix.screen.lock.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.PrefsHelper;
import com.dalbenix.screen.lock.model.task.ThemeInfoLoader;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.store.ui.fragment.OnlineThemeListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StoreThemeListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File bucket;

    @Before
    public void setUp() throws Exception {
        // Keys written by put and putPng are relative paths under this folder, so "p1/list"
        // becomes zxl-new-theme/p1/list.
        bucket = tmp.newFolder("zxl-new-theme");
        // the catalogue's loader (a singleton) outlives a test in the sandbox: a fresh start reads it anew
        ReflectionHelpers.setStaticField(ThemeInfoLoader.class, "instance", null);
        // The address StandInServer.start returns is stored in the property the program reads for
        // its server, so every catalogue request in the test reaches the files under the temporary
        // root.
        System.setProperty("screenlock.server", StandInServer.start(tmp.getRoot()));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        // Points the property away from the stopped server, so a later test that starts no server
        // cannot reach this one's files.
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
    }

    /**
     * Writes UTF-8 text at the key and creates any missing parent folders first, so nested keys
     * such as "p2/list" work on an empty bucket.
     */
    private void put(String key, String text) throws Exception {
        File file = new File(bucket, key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes an 8 x 6 all-black PNG, which is enough for a banner that decodes and gets copied.
     */
    private void putPng(String key) throws Exception {
        File file = new File(bucket, key);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * The id serves as object, name and download file name. For example, theme("t1", 1, 250) gives
     * "object":"t1", "download":"t1.screen", "iconType":1 and "downloadCount":250, with banner.png
     * and two pics that every theme shares.
     */
    private static String theme(String id, int iconType, int count) {
        return "{\"object\":\"" + id + "\",\"name\":\"" + id + "\",\"iconType\":" + iconType
                + ",\"downloadCount\":" + count + ",\"banner\":\"banner.png\",\"download\":\"" + id
                + ".screen\",\"pics\":[\"a.png\",\"b.png\"]}";
    }

    /**
     * setup() takes the activity through create, start and resume, so the fragment is attached
     * when this returns. The grid is taken as the container's first child.
     */
    private GridView openGrid() {
        StoreThemeListActivity activity = Robolectric.buildActivity(StoreThemeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreThemeListActivity.class)).setup().get();
        return (GridView) ((ViewGroup) activity.findViewById(R.id.fragment_store_layout)).getChildAt(0);
    }

    @Test
    public void drawerItemShowsThePagedCatalogueWithBannersFromTheBucket() throws Exception {
        // The index lists two pages, and the grid is expected to end with all three themes, so the
        // second page is fetched without any scroll.
        put("theme_list", "{\"theme_list\":[\"p1/list\",\"p2/list\"]}");
        put("p1/list", "[" + theme("t1", 1, 250) + "," + theme("t2", 2, 70) + "]");
        put("p2/list", "[" + theme("t3", 0, 10) + "]");
        putPng("p1/t1/banner.png");
        // Cleared first, so the final assertion shows that opening the store set the flag.
        PrefsHelper.getPrefs("sp_default_main_process").putBoolean("enterStore", false);

        GridView grid = openGrid();
        StoreThemeListActivity activity = (StoreThemeListActivity) grid.getContext();
        Loopers.idleUntil(() -> grid.getAdapter().getCount() == 3);
        Loopers.idleUntil(() -> new File(SdPathConstants.iconDir + "p1/t1/banner.png").exists());

        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_error).getVisibility());
        View first = grid.getChildAt(0);
        // t1 comes first in page order, and its count of 250 is shown as "200+" instead of the
        // exact number.
        assertEquals("200+", ((TextView) first.findViewById(R.id.download_count)).getText().toString());
        // t1 was given iconType 1, and its label view is shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.labela).getVisibility());
        assertTrue(PrefsHelper.getPrefs("sp_default_main_process").getBoolean("enterStore", false));
    }

    @Test
    public void scrollingToTheEndAgainBeforeTheNextPageComesAsksForItOnce() throws Exception {
        // Six themes fill the first page, so without a scroll the grid stays at six items and
        // pages two and three wait.
        StringBuilder first = new StringBuilder("[");
        for (int i = 0; i < 6; i++) {
            first.append(i == 0 ? "" : ",").append(theme("a" + i, 0, 1));
        }
        put("theme_list", "{\"theme_list\":[\"p1/list\",\"p2/list\",\"p3/list\"]}");
        put("p1/list", first.append("]").toString());
        put("p2/list", "[" + theme("b", 0, 1) + "]");
        put("p3/list", "[" + theme("c", 0, 1) + "]");
        GridView grid = openGrid();
        Loopers.idleUntil(() -> grid.getAdapter().getCount() == 6);
        // Drains pending tasks so that no fetch is in flight before the scroll-end calls.
        Loopers.finishTasks();
        OnlineThemeListFragment list = (OnlineThemeListFragment) ((StoreThemeListActivity) grid.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.fragment_store_layout);
        // the grid tells of its end on each scroll step while the last row shows
        list.onScrollEnd();
        // Both calls come before any idling, so the second arrives while page two is still
        // pending.
        list.onScrollEnd();
        // Seven means page two's single theme arrived once: a repeated request would add a
        // duplicate, and requesting page three would add "c".
        Loopers.idleUntil(() -> grid.getAdapter().getCount() == 7);
        Loopers.finishTasks();
        // Checked again after all tasks have finished, so a late duplicate or an extra page would
        // show here.
        assertEquals(7, grid.getAdapter().getCount());
    }
}
