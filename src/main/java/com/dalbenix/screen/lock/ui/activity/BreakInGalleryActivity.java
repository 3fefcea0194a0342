/*
 * Full-screen pager over intruder photos passed in the intent, opened at a given position.
 * launchDeleteMode and launchReadOnly build the same extras and differ only in the delete flag,
 * which decides whether the toolbar offers a delete action. Deleting removes the current page from
 * the adapter, shows the empty view after the last one, and starts BreakInUpdateTask to delete the
 * stored record.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.task.BreakInUpdateTask;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.adapter.GalleryAdapter;

import java.util.ArrayList;

public class BreakInGalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same key string that BreakInCacheActivity reads for its own list extra.
     */
    private static final String DATA_BREAK_IN_LIST = "data_break_in_list";
    private static final String DATA_BREAK_IN_IS_DELETE = "data_break_in_is_delete";
    private static final String DATA_BREAK_IN_CHECKED_POSITION = "data_break_in_checked_position";
    private ViewGroup emptyView;
    private ViewPager photoPager;
    private GalleryAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent; it is handed to GalleryAdapter as is.
        ArrayList photoList = getIntent().getParcelableArrayListExtra(DATA_BREAK_IN_LIST);

        setContentView(R.layout.activity_break_in_gallery);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_arrow_back);
        toolbar.setTitle(R.string.intruder_gallery_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        photoPager = findViewById(R.id.vp_photos);
        photoPager.setAdapter(photoAdapter = new GalleryAdapter(photoList));
        // The extra defaults to 0 when absent, opening the first photo.
        photoPager.setCurrentItem(getIntent().getIntExtra(DATA_BREAK_IN_CHECKED_POSITION, 0));

        emptyView = findViewById(R.id.rl_nopic);

        // The empty view is shown only at creation for a missing or empty list; afterwards the
        // delete handler shows it.
        if (photoList == null || photoList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete menu appears only when the launch intent carries the flag set to true; a
        // missing extra means read-only.
        if (getIntent().getBooleanExtra(DATA_BREAK_IN_IS_DELETE, false)) {
            getMenuInflater().inflate(R.menu.toolbar_menu_delete, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                int currentItem = photoPager.getCurrentItem();
                // A null result means nothing was removed, so no UI change, stored deletion or
                // event follows.
                IntruderPhoto record = photoAdapter.removeRecord(currentItem);
                if (record != null) {
                    if (photoAdapter.getCount() == 0) {
                        // After the last photo is removed, the delete item is hidden and the empty
                        // view shown.
                        item.setVisible(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // The pager redraws only after the adapter is told that its data changed.
                    photoAdapter.notifyDataSetChanged();

                    // The stored record is deleted after the screen has already been updated.
                    BreakInUpdateTask.deleteRecord(record).execute();

                    //统计
                    AnalyticsHelper.recordEvent(AppHelper.getContext(), "break_in_gallery_page", "delete");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * Position is the record index in dataList, already adjusted by the caller for any header row.
     */
    public static void launchDeleteMode(Activity caller, ArrayList dataList, int position) {
        Intent intent = new Intent(caller, BreakInGalleryActivity.class);
        intent.putExtra(DATA_BREAK_IN_IS_DELETE, true);
        intent.putExtra(DATA_BREAK_IN_CHECKED_POSITION, position);
        intent.putParcelableArrayListExtra(DATA_BREAK_IN_LIST, dataList);
        caller.startActivity(intent);
    }

    public static void launchReadOnly(Activity caller, ArrayList dataList, int position) {
        Intent intent = new Intent(caller, BreakInGalleryActivity.class);
        intent.putExtra(DATA_BREAK_IN_IS_DELETE, false);
        intent.putExtra(DATA_BREAK_IN_CHECKED_POSITION, position);
        intent.putParcelableArrayListExtra(DATA_BREAK_IN_LIST, dataList);
        caller.startActivity(intent);
    }
}
