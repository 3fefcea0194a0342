/*
 * Tests the local theme list and its detail page. setUp clears the theme folder, records the
 * program's own package as the current theme and installs a second package, OTHER, that answers
 * the theme intent, so the list holds exactly two themes. localList opens the store, switches it
 * to local through the toolbar menu and waits for both rows. openDetail clicks a row and builds
 * the detail activity from the intent that click started. tearDown restores the own theme as
 * current for later tests.
 */
package com.dalbenix.screen.lock.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.CurrentThemeRecord;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;
import com.dalbenix.screen.lock.theme.bean.ThemeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The local themes: the list behind the store's toolbar toggle and the detail with apply and delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemeListTest {
    private static final String OTHER = "com.dalbenix.screen.lock.theme.other";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Deleting the folder leaves no theme files behind, so only the two packages are listed
        // unless a test writes one.
        FileUtils.deleteDir(SdPathConstants.themeDir);
        CurrentThemeRecord.saveCurrent(false, app.getPackageName());
        // another theme package installed on the phone, answering the theme intent
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = OTHER;
        resolve.activityInfo.name = OTHER + ".Info";
        // The resolve entry answers only this exact action and category, pointing at OTHER's Info
        // activity.
        Intent intent = new Intent("com.dalbenix.screen.lock.theme").addCategory(Intent.CATEGORY_INFO);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolve);
    }

    @After
    public void tearDown() {
        CurrentThemeRecord.saveCurrent(false, app.getPackageName());
    }

    private GridView localList() {
        StoreThemeListActivity activity = Robolectric.buildActivity(StoreThemeListActivity.class,
                new Intent(app, StoreThemeListActivity.class)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.store_menu_toggle);
        Loopers.idleFor(100);
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.fragment_store_layout);
        // The local grid is taken as the layout's last child.
        GridView grid = (GridView) layout.getChildAt(layout.getChildCount() - 1);
        // Both the adapter count and the laid-out child count must reach 2, since callers read
        // rows with getChildAt.
        Loopers.idleUntil(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        return grid;
    }

    private ActivityController<StoreThemeDetailActivity> openDetail(GridView grid, int position) {
        // The row's position doubles as its id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<StoreThemeDetailActivity> detail = Robolectric.buildActivity(StoreThemeDetailActivity.class, intent).setup();
        Loopers.idleFor(100);
        return detail;
    }

    @Test
    public void listsTheProgramsOwnThemeFirstTickedWithItsCoverThenOtherPackages() {
        GridView grid = localList();
        ThemeInfo own = (ThemeInfo) grid.getAdapter().getItem(0);
        assertEquals(app.getPackageName(), own.apkName);
        assertEquals(OTHER, ((ThemeInfo) grid.getAdapter().getItem(1)).apkName);
        // The tick shows only on the current theme's row.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.image_selector).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.image_selector).getVisibility());
        ImageView cover = (ImageView) grid.getChildAt(0).findViewById(R.id.image);
        // The cover loads after the rows appear; the test ends once the image holds a bitmap.
        Loopers.idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aThemeFileThatFailsToLoadIsLeftOut() {
        // Ten zero bytes named broken.screen, which cannot load as a theme.
        assertTrue(FileUtils.writeFile(new byte[10], SdPathConstants.themeDir + "broken.screen"));
        // localList still requires exactly two entries with OTHER second, so the broken file added
        // no row.
        assertEquals(OTHER, ((ThemeInfo) localList().getAdapter().getItem(1)).apkName);
    }

    @Test
    public void theOwnThemeIsAppliedAndCannotBeDeleted() {
        Activity detail = openDetail(localList(), 0).get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.had_applay).getVisibility());
        detail.findViewById(R.id.delete).performClick();
        // Deleting the own theme is refused with a toast; the page stays open and no uninstall is
        // started.
        assertEquals(app.getString(R.string.can_not_default_theme), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anotherThemeIsAppliedThenUninstalled() {
        ActivityController<StoreThemeDetailActivity> controller = openDetail(localList(), 1);
        Activity detail = controller.get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.not_applay).getVisibility());
        detail.findViewById(R.id.applay).performClick();
        // Applying completes later; the wait ends when the applied marker shows, after which the
        // saved record must name OTHER.
        Loopers.idleUntil(() -> detail.findViewById(R.id.had_applay).getVisibility() == View.VISIBLE);
        assertEquals(OTHER, CurrentThemeRecord.loadCurrent().themeTag);

        detail.findViewById(R.id.delete).performClick();
        // Deleting another theme starts the system uninstall for its package.
        Intent uninstall = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + OTHER, uninstall.getDataString());
        // The package is removed as if the uninstall had run; pausing and resuming the page lets
        // it see the package is gone, close itself and toast success.
        shadowOf(app.getPackageManager()).deletePackage(OTHER);
        controller.pause().resume();
        assertTrue(detail.isFinishing());
        assertEquals(app.getString(R.string.delete_theme_success), ShadowToast.getTextOfLatestToast());
    }
}
