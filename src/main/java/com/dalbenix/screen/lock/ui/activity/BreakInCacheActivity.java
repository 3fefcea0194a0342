/*
 * Shows the intruder records passed in the "data_break_in_list" extra, with a header holding the
 * total catch count, the failure threshold and buttons for close, settings and changing the
 * threshold. It finishes at once when the extra is missing or empty, and otherwise marks all
 * records as shown through BreakInUpdateTask. onItemClick serves both the photo list and the
 * threshold choice dialog, told apart by the parent's id.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.model.task.BreakInUpdateTask;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.adapter.IntruderCacheAdapter;
import com.dalbenix.screen.lock.ui.dialog.ChoiceDialog;

import java.util.ArrayList;

public class BreakInCacheActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Read from the intent; it feeds the adapter and is passed on when a photo opens in the
     * gallery.
     */
    private ArrayList intruderList;
    private TextView timesToCatchView;
    private ChoiceDialog timesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_in_cache);

        intruderList = getIntent().getParcelableArrayListExtra("data_break_in_list");
        // Returning before any view is set up means no listeners are registered for a finished
        // activity.
        if (intruderList == null || intruderList.isEmpty()) {
            finish();
            return;
        }

        ListView listView = findViewById(R.id.lv_mainlist);
        listView.setOnItemClickListener(this);
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(new IntruderCacheAdapter(intruderList));

        BreakInUpdateTask.markAllShown().execute();
    }

    private View createHeaderView() {
        // Inflated with a null parent; the ListView supplies layout params when it is added as a
        // header.
        View headerView = getLayoutInflater().inflate(R.layout.list_item_header_break_in_cache, null);
        headerView.findViewById(R.id.rv_close).setOnClickListener(this);
        headerView.findViewById(R.id.rv_setting).setOnClickListener(this);
        headerView.findViewById(R.id.rv_change_times).setOnClickListener(this);

        TextView timesView = headerView.findViewById(R.id.tv_times_of_catch);
        // Html.fromHtml renders markup in the formatted resource string, with
        // AppSettings.breakInTotalCount filled in.
        String timesCatch = getResources().getString(R.string.intruder_times_of_catch, AppSettings.breakInTotalCount);
        timesView.setText(Html.fromHtml(timesCatch));

        timesToCatchView = headerView.findViewById(R.id.tv_times_to_catch);
        String failures = getResources().getString(R.string.intruder_to_catch_fail_times_tip, AppSettings.breakInTimer);
        timesToCatchView.setText(Html.fromHtml(failures));
        return headerView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The photo list is matched by id; any other parent is handled as the threshold choice
        // list shown in timesDialog.
        switch (parent.getId()) {
            case R.id.lv_mainlist:
                // Minus one skips the header row, so the first photo at position 1 opens at index
                // 0.
                BreakInGalleryActivity.launchReadOnly(this, intruderList, position - 1);
                break;

            //选择次数后事件
            default:
                // timesDialog must be non-null here; it is only assigned when the change-times
                // button is clicked.
                BreakInSettingsActivity.saveBreakInTimer(position);

                // The label is rebuilt from AppSettings.breakInTimer after saving, so it shows the
                // stored value rather than the raw position.
                String string = getResources().getString(R.string.intruder_to_catch_fail_times_tip, AppSettings.breakInTimer);
                timesToCatchView.setText(Html.fromHtml(string));
                timesDialog.dismiss();

                AnalyticsHelper.recordEvent(AppHelper.getContext(), "break_in_cache_page", "rv_change_times_" + AppSettings.breakInTimer);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_close:
                //关闭页面
                onBackPressed();
                break;
            case R.id.rv_setting:
                //跳转到设置
                startActivity(new Intent(this, BreakInSettingsActivity.class));

                AnalyticsHelper.recordEvent(AppHelper.getContext(), "break_in_cache_page", "rv_setting");
                break;
            case R.id.rv_change_times:
                // A new dialog is created on each click and kept in the field so that onItemClick
                // can dismiss it.
                BreakInSettingsActivity.showTimesDialog(this, timesDialog = new ChoiceDialog(this));
                break;
        }
    }
}
