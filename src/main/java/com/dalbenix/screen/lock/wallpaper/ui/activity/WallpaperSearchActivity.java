/*
 * Search screen with a random background, tappable hot words from HotWordTask laid out in a flow
 * layout, and a text input submitted by a button or the keyboard's search action. Searches go
 * through the shared WallpaperDetailLoader singleton. Their results reach a separate
 * WallpaperSearchCallback, which reads and resets this activity's keyword, searching and
 * searchInput fields. The activity itself observes only the HotWordTask, and maps its complete,
 * result and update events to a suggestion, the hot word list and a result count.
 */
package com.dalbenix.screen.lock.wallpaper.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.core.ui.TaskObserverAdapter;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.settings.DataType;
import com.dalbenix.screen.lock.wallpaper.task.WallpaperDetailLoader;
import com.dalbenix.screen.lock.wallpaper.task2.HotWordTask;
import com.dalbenix.screen.lock.wallpaper.ui.widget.FlowLayout;
import com.dalbenix.screen.lock.wallpaper.ui.widget.HotWordWidget;

import java.util.List;

/**
 * 壁纸搜索
 */
public class WallpaperSearchActivity extends BaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, TaskObserver, HotWordWidget.OnHotWordClickListener {

    EditText searchInput;
    private FlowLayout hotWordLayout;
    /**
     * Math.random() is in [0,1), so the index truncates to 0 through 4. For example, 0.73 × 5 =
     * 3.65 picks index 3, which is search_4.
     */
    private int[] backgroundResIds = new int[] {R.drawable.search_1, R.drawable.search_2, R.drawable.search_3, R.drawable.search_4, R.drawable.search_5};
    /**
     * This is set when a search starts and cleared by WallpaperSearchCallback when the first page
     * or an error for the current keyword arrives. While it is true, new searches are dropped.
     */
    boolean searching;
    /**
     * This is the keyword of the latest request. The callback compares incoming pages and errors
     * against it.
     */
    String keyword;
    private TaskObserverAdapter searchCallback = new WallpaperSearchCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_search);
        hotWordLayout = (FlowLayout) findViewById(R.id.flow_layout);
        hotWordLayout.setHorizontalSpacing(DrawUtils.dpToPx(15.0F));
        hotWordLayout.setVerticalSpacing(DrawUtils.dpToPx(15.0F));
        searchInput = (EditText) findViewById(R.id.input);
        searchInput.setOnEditorActionListener(this);
        findViewById(R.id.bg).setBackgroundResource(backgroundResIds[(int)(Math.random() * backgroundResIds.length)]);
        findViewById(R.id.submit).setOnClickListener(this);
        new HotWordTask().addObserver(this).execute();
        // This registration is matched by removeObserver in onDestroy.
        WallpaperDetailLoader.getInstance().addObserver(searchCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WallpaperDetailLoader.getInstance().removeObserver(searchCallback);
    }

    @Override
    public void onComplete(Object target) {
        // These casts assume HotWordTask sends a String on complete, a List<String> on result and
        // an Integer on update.
        onSuggestion((String) target);
    }

    @Override
    public void onResult(Object target) {
        showHotWords((List<String>) target);
    }

    @Override
    public void onUpdate(Object target) {
        onResultCount((Integer) target);
    }

    public void onResultCount(Integer target) {

    }

    public void showHotWords(List<String> hotWords) {
        // Widgets are only ever added, never cleared, so every call appends to any words already
        // shown.
        for (String hotWord : hotWords) {
            HotWordWidget widget = (HotWordWidget) getLayoutInflater()
                    .inflate(R.layout.widget_wallpaper_search_hot_key, hotWordLayout, false);
            widget.setKeyWord(hotWord);
            widget.setOnHotWordClickListener(this);
            hotWordLayout.addView(widget);
        }
    }

    public void onSuggestion(String target) {

    }

    @Override
    public void onClick(View v) {
        // The submit button and the keyboard search action both end up here, and are recorded as a
        // typed search.
        performSearch(searchInput.getText().toString(), false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClick(searchInput);
            return true;
        }
        return false;
    }

    @Override
    public void onHotWordClick(String keyword) {
        searchInput.setText(keyword);
        // The cursor moves to the end of the inserted hot word.
        searchInput.setSelection(keyword.length());
        performSearch(keyword, true);
    }

    /**
     * Empty or null text only shows a toast. A search started while another is in flight is
     * ignored without notice. Otherwise the first page, at start 0, is requested, and the search
     * is recorded as "search_hot" or "search".
     */
    private void performSearch(String text, boolean isHotKey) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入您所要搜索的关键字", Toast.LENGTH_SHORT).show();
        } else if (!searching) {
            searching = true;
            keyword = text;
            WallpaperDetailLoader.getInstance().loadDetail(keyword, 0);
            DataType.WALLPAPER.store(this, isHotKey ? "search_hot" : "search", text);
        }
    }

}
