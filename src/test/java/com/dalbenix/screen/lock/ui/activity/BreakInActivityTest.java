/*
 * Covers the intruder photo screens. In setUp, BreakInCaptureTest.record stores three photos with
 * their records, after the table is emptied. openList() opens the list from the advanced settings
 * and waits until its adapter holds all three, which load in the background. The list shows the
 * photos newest first and marks the first of each date. It opens the gallery and the settings, and
 * can delete everything. The gallery pages through the same photos and deletes one. File deletion
 * finishes later than the view update, so the tests idle until the file is gone before counting
 * records. The last test checks the break-in switch and the failure-count choice, both in the
 * views and in AppSettings.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockScreenUser;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.database.contract.BreakInContract;
import com.dalbenix.screen.lock.screen.controller.BreakInCaptureTest;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.adapter.IntruderPhotoAdapter;
import com.dalbenix.screen.lock.ui.dialog.ChoiceDialog;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The intruder photos in the settings: the list, the gallery and the break-in settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakInActivityTest {
    // 2024-01-01 and 2024-01-03, the later day twice half an hour apart (one date in any time zone)
    private static final long DAY1 = 1704110400000L;
    /**
     * Two days (2 × 86400000 ms) after DAY1. The third photo is 1800000 ms, half an hour, later on
     * the same date.
     */
    private static final long DAY3 = DAY1 + 2 * 86400000L;
    /**
     * Kept oldest first, in the order they were recorded; the list shows them in reverse.
     */
    private List<IntruderPhoto> photos;

    @Before
    public void setUp() {
        // Removes earlier records, so that the counts start from these three.
        AppHelper.getContext().getContentResolver().delete(BreakInContract.BREAK_IN_URI, null, null);
        photos = new ArrayList<>();
        for (long time : new long[] { DAY1, DAY3, DAY3 + 1800000L }) {
            photos.add(BreakInCaptureTest.record(time));
        }
    }

    @After
    public void tearDown() {
        LockScreenUser.reset();
    }

    /** BreakInActivity as the advanced settings open it, with its photos loaded. */
    private static BreakInActivity openList() {
        Activity advanced = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        advanced.findViewById(R.id.break_in).findViewById(R.id.item_ripple).performClick();
        BreakInActivity list = Robolectric.buildActivity(BreakInActivity.class,
                shadowOf(advanced).getNextStartedActivity()).setup().get();
        // The adapter fills in the background, so the wait ends only when all three are there.
        Loopers.idleUntil(() -> adapter(list).getCount() == 3);
        return list;
    }

    private static IntruderPhotoAdapter adapter(BreakInActivity list) {
        ListView view = list.findViewById(R.id.lv_main_instruderP);
        // The ListView wraps the adapter in a HeaderViewListAdapter because of its settings
        // header.
        return (IntruderPhotoAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listShowsNewestFirstAndItsMenuOpensSettingsOrClearsAll() {
        BreakInActivity list = openList();
        IntruderPhotoAdapter adapter = adapter(list);
        // Newest first: record 0 is photos[2] (DAY3 plus half an hour), and record 2 is photos[0]
        // (DAY1).
        assertEquals(photos.get(2).getPath(), adapter.getRecord(0).getPath());
        assertEquals(photos.get(0).getPath(), adapter.getRecord(2).getPath());
        // the first photo of each date carries the date
        assertTrue(adapter.getRecord(0).isChecked());
        assertFalse(adapter.getRecord(1).isChecked());
        // Record 0 opens the DAY3 group, record 1 shares its date and is unmarked, and record 2
        // opens the DAY1 group.
        assertTrue(adapter.getRecord(2).isChecked());

        shadowOf(list).clickMenuItem(R.id.settings);
        assertEquals(BreakInSettingsActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).clickMenuItem(R.id.clean);
        // The empty view shows at once; the files are deleted later, hence the wait below.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_nopic).getVisibility());
        Loopers.idleUntil(() -> !new File(photos.get(0).getPath()).exists());
        assertEquals(0, BreakInCaptureTest.count());
    }

    @Test
    public void galleryShowsThePhotosAndDeletesOne() {
        BreakInActivity list = openList();
        ListView view = list.findViewById(R.id.lv_main_instruderP);
        // Position 2 with the header at 0 is the second record, photos[1], so the gallery opens on
        // page 1.
        view.performItemClick(null, 2, 2); // the second photo, below the settings header
        Intent intent = shadowOf(list).getNextStartedActivity();
        BreakInGalleryActivity gallery = Robolectric.buildActivity(BreakInGalleryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.vp_photos);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the photo is decoded back to an image
        ImageView shown = pager.findViewWithTag(photos.get(1).getPath());
        Loopers.idleUntil(() -> shown.getDrawable() != null);

        shadowOf(gallery).clickMenuItem(R.id.delete);
        // The pager drops the page at once, while the file and its record go later.
        assertEquals(2, pager.getAdapter().getCount());
        Loopers.idleUntil(() -> !new File(photos.get(1).getPath()).exists());
        assertEquals(2, BreakInCaptureTest.count());
        // Only the shown photo is deleted; photos[0] stays.
        assertTrue(new File(photos.get(0).getPath()).exists());

        // opened from the alert after unlock, the gallery is read-only
        BreakInGalleryActivity readOnly = Robolectric.buildActivity(BreakInGalleryActivity.class,
                new Intent(intent).putExtra("data_break_in_is_delete", false)).setup().get();
        // With data_break_in_is_delete set to false, the gallery has no delete item.
        assertNull(shadowOf(readOnly).getOptionsMenu().findItem(R.id.delete));
    }

    @Test
    public void settingsSwitchAndFailureCount() {
        AppSettings.update("settings_is_open_break_in", true);
        // Starts with break-in on and a timer of 3, so that both changes below can be seen.
        AppSettings.update("settings_break_in_timer", 3);
        BreakInSettingsActivity activity = Robolectric.buildActivity(BreakInSettingsActivity.class).setup().get();
        SettingItemView onOff = activity.findViewById(R.id.break_in_switch);
        onOff.findViewById(R.id.item_ripple).performClick();
        // One click turns off both the item's check and AppSettings.breakInOpen.
        assertFalse(onOff.isChecked() || AppSettings.breakInOpen);

        SettingItemView times = activity.findViewById(R.id.break_in_settings);
        times.findViewById(R.id.item_ripple).performClick();
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getChoiceList().getAdapter().getCount());
        // Position 4 is the last of the five choices and sets the timer to 5.
        dialog.getChoiceList().performItemClick(null, 4, 4);
        assertEquals(5, AppSettings.breakInTimer);
        assertEquals("5次", ((TextView) times.findViewById(R.id.switch_text)).getText().toString());
        // The choice is written to the multi-process settings preferences as well as to
        // AppSettings.
        assertEquals(5, activity.getSharedPreferences("sp_default_settings_multi_process", 0)
                .getInt("settings_break_in_timer", 0));
    }
}
