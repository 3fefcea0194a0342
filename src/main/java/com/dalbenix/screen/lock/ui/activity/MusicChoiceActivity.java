/*
 * Loads the device music list in a MusicLoadTask, shows it with check marks, and saves the ids of
 * the checked items with a second task. The activity is the loader's TaskObserver: onComplete
 * stores a count, onResult shows the list and onUpdate is ignored. The loading dialog stays up at
 * least 3 seconds from the start of a scan. After that, updateMusicResult fills the adapter and
 * sets the select button. selectAllNext is shared between that method and the select button, and
 * tells what the next click will do to every row.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.music.MusicLoadTask;
import com.dalbenix.screen.lock.music.bean.MusicItem;
import com.dalbenix.screen.lock.ui.adapter.MusicChoiceAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicChoiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TaskObserver {
    private TextView scanButton;
    private LinearLayout bottomBar;
    private TextView selectButton;
    private TextView okButton;
    private MusicChoiceAdapter musicAdapter;
    private MusicLoadTask musicLoader;
    private ProgressDialog loadingDialog;
    /**
     * Start of the current scan in milliseconds; showMusicList uses it to hold the dialog for 3
     * seconds.
     */
    private long scanStartTime;
    private boolean selectAllNext;
    /**
     * Size of the list given to onComplete, or 0 when it was null; compared with the shown list to
     * set selectAllNext.
     */
    private int previousCount;

    @Override
    public void onComplete(final Object data) {
        // The casts are unchecked; data of another type throws ClassCastException here.
        recordCount((List<MusicItem>)data);
    }

    @Override
    public void onResult(final Object data) {
        showMusicList((List<MusicItem>)data);
    }

    @Override
    public void onUpdate(final Object data) {
        onProgressChanged((Integer)data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_choice);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        bottomBar = (LinearLayout) findViewById(R.id.music_choose_bottom);

        scanButton = (TextView) findViewById(R.id.music_choose_scan);
        scanButton.setOnClickListener(this);

        final ListView musicList = (ListView) findViewById(R.id.music_choose_list);
        musicList.setOnItemClickListener(this);
        musicList.setAdapter(musicAdapter = new MusicChoiceAdapter());

        selectButton = (TextView) findViewById(R.id.music_choose_select);
        selectButton.setOnClickListener(this);

        okButton = (TextView) findViewById(R.id.music_choose_ok);
        okButton.setOnClickListener(this);

        // type 1: load all music
        musicLoader = new MusicLoadTask(1, null);
        musicLoader.addObserver(this);
        musicLoader.execute();
        scanStartTime = System.currentTimeMillis();

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity so the loader no longer reports to it after destroy.
        musicLoader.removeObserver(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.music_choose_scan:
                // A scan runs only while no load is shown in progress by the dialog; the same
                // loader instance runs again.
                if(!loadingDialog.isShowing()){
                    loadingDialog.show();
                    scanStartTime = System.currentTimeMillis();
                    musicLoader.execute();
                }
                break;
            case R.id.music_choose_select:
                // Each click applies the current selectAllNext to every row and then flips it. The
                // label shows what the next click will do.
                final int selectCount = musicAdapter.getCount();
                for (int i = 0; i < selectCount; i++) {
                    musicAdapter.getChoice(i).selected = selectAllNext;
                }
                musicAdapter.notifyDataSetChanged();

                selectAllNext = !selectAllNext;
                if (selectAllNext) {
                    selectButton.setText(R.string.music_select_all);
                } else {
                    selectButton.setText(R.string.music_clean_up);
                }
                break;
            case R.id.music_choose_ok:
                final Set<String> stringIds = new HashSet<>();
                final int okCount = musicAdapter.getCount();
                // Ids go into a set as strings, so a duplicate id is kept once.
                for (int i = 0; i < okCount; i++) {
                    final MusicItem item = musicAdapter.getChoice(i);
                    if (item.selected) {
                        stringIds.add(String.valueOf(item.id));
                    }
                }
                // type 2: save the selected music
                new MusicLoadTask(2, stringIds).execute();
                // The toast and finish happen right away, without waiting for the save task.
                Toast.makeText(this, R.string.handle_success, Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    public void onProgressChanged(final Integer data) {
    }

    public void showMusicList(final List<MusicItem> data) {
        long timeTakes = System.currentTimeMillis() - scanStartTime;
        // Remaining wait to reach 3 seconds: a scan that took 1200 ms waits 1800 ms more, and one
        // that took 3500 ms gives -500 and shows at once.
        timeTakes = 3000 - timeTakes;
        if (timeTakes > 0) {
            AppHelper.postDelayedToWork(new MusicListTask(this, data), timeTakes);
        } else {
            updateMusicResult(data);
        }
    }

    public void recordCount(List<MusicItem> data) {
        previousCount = (data == null) ? 0 : data.size();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final MusicItem musicItem = musicAdapter.getChoice(position);
        // Flips only this row's choice; selectAllNext and the button label stay as they were.
        musicItem.selected = !musicItem.selected;
        musicAdapter.notifyDataSetChanged();
    }

    void updateMusicResult(List<MusicItem> data) {
        // An empty result shows a toast and hides the bottom bar instead of filling the adapter.
        if (data.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.music_null), Toast.LENGTH_SHORT).show();
            bottomBar.setVisibility(View.GONE);
        } else {
            // Equal sizes start with the clean-up action. previousCount 10 with 10 rows gives
            // false, so the first click unchecks every row. 8 against 10 gives true and the
            // select-all label.
            selectAllNext = !(previousCount == data.size());
            if (selectAllNext) {
                selectButton.setText(R.string.music_select_all);
            } else {
                selectButton.setText(R.string.music_clean_up);
            }
            musicAdapter.setItems(data);
            bottomBar.setVisibility(View.VISIBLE);
        }
        // Dismissed in both branches, whether this runs at once or after the delay.
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
