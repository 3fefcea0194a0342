/*
 * Lists intruder photo records under a settings header row. Each onResume runs a fresh
 * BreakInListTask with this activity as its observer. The list arrives through onResult and
 * showRecords, which switches the empty view and fills the adapter. The menu opens settings or
 * clears all records, and tapping a row opens the gallery in delete mode.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.model.bean.IntruderPhoto;
import com.dalbenix.screen.lock.model.task.BreakInListTask;
import com.dalbenix.screen.lock.model.task.BreakInUpdateTask;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.ui.adapter.IntruderPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer callbacks cast their argument: onComplete expects an IntruderPhoto, onResult a List and
 * onUpdate an Integer; any other type throws ClassCastException.
 */
public class BreakInActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TaskObserver {
    private ViewGroup emptyView;
    private IntruderPhotoAdapter intruderAdapter;

    @Override
    public void onComplete(Object result) {
        onRecordLoaded((IntruderPhoto) result);
    }

    @Override
    public void onResult(Object records) {
        showRecords((List) records);
    }

    @Override
    public void onUpdate(Object code) {
        onLoadFailed((Integer) code);
    }

    public void onLoadFailed(Integer code) {

    }

    /**
     * A null or empty list shows the empty view; the records are passed to the adapter in both
     * cases, null included.
     */
    public void showRecords(List records) {
        if (records == null || records.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        intruderAdapter.setRecords(records);
    }

    public void onRecordLoaded(IntruderPhoto photo) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_in);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        emptyView = findViewById(R.id.rl_nopic);

        ListView listView = findViewById(R.id.lv_main_instruderP);
        listView.setOnItemClickListener(this);
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.widget_break_in_settings_head, listView, false));
        // The adapter is assigned here, before onResume starts the task, because showRecords uses
        // it when results arrive.
        listView.setAdapter(intruderAdapter = new IntruderPhotoAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task on each resume reloads the list after deletions made in the gallery or
        // changes made in settings.
        BreakInListTask task = BreakInListTask.create();
        task.addObserver(this);
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_break_in, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                //设置
                startActivity(new Intent(this, BreakInSettingsActivity.class));

                AnalyticsHelper.recordEvent(AppHelper.getContext(), "break_in_page", "go_settings");
                break;
            case R.id.clean:
                //清空
                if (!intruderAdapter.isEmpty()) {
                    //清空数据
                    intruderAdapter.setRecords(new ArrayList());
                    //显示空页面
                    emptyView.setVisibility(View.VISIBLE);

                    BreakInUpdateTask.clearAll().execute();
                    //统计
                    AnalyticsHelper.recordEvent(AppHelper.getContext(), "break_in_page", "clean");
                }
                break;
        }
        // Returns the superclass result even for the handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The header row occupies list position 0, so position 1 (the first photo) maps to record
        // index 0.
        BreakInGalleryActivity.launchDeleteMode(this, intruderAdapter.getRecords(), position - 1);
        AnalyticsHelper.recordEvent(AppHelper.getContext(), "break_in_page", "click_item");
    }

    @Override
    public void onClick(View v) {
        // Registered only on the toolbar navigation.
        onBackPressed();
    }

}
