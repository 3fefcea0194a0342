/*
 * One shared instance runs through ObservableTask's execute, with run as the task body. It reports
 * through postComplete and postResult to the observers added with addObserver. The catalogue is
 * fetched once and kept in themeList, so later calls only fetch the next page. A catalogue that
 * fails to parse leaves themeList null, so the next call tries it again. Each object is read whole
 * from the bucket as UTF-8 text.
 */
package com.dalbenix.screen.lock.model.task;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.dalbenix.screen.lock.core.ui.ObservableTask;
import com.dalbenix.screen.lock.core.ui.TaskObserver;
import com.dalbenix.screen.lock.core.util.FileUtils;
import com.dalbenix.screen.lock.model.bean.ThemeInfo;
import com.dalbenix.screen.lock.model.bean.ThemeList;
import com.dalbenix.screen.lock.model.store.remote.OssClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the theme store's catalogue from its OSS bucket, a page per loadNextPage: first the
 * object "theme_list" ({"theme_list":[page keys]}), then the next page, a JSON array of themes
 * whose files lie under the page's folder. The page's themes go to onComplete, the ThemeList with
 * everything loaded so far to onResult (null when the catalogue or the page cannot be read).
 */
public class ThemeInfoLoader extends ObservableTask {
    private static final String BUCKET = "zxl-new-theme";
    private static final String LIST_KEY = "theme_list";

    private static ThemeInfoLoader instance;
    /**
     * Stays null until the catalogue parses; after that it carries the position in the page list
     * between calls.
     */
    private ThemeList themeList;

    public static synchronized ThemeInfoLoader getInstance() {
        if (instance == null) {
            instance = new ThemeInfoLoader();
        }
        return instance;
    }

    /**
     * Returns this so that a caller can chain getInstance().addObserver(o).loadNextPage().
     */
    @Override
    public ThemeInfoLoader addObserver(TaskObserver observer) {
        super.addObserver(observer);
        return this;
    }

    public void loadNextPage() {
        execute();
    }

    @Override
    public void run() {
        try {
            if (themeList == null) {
                ThemeList list = new ThemeList();
                if (!list.parseThemeList(new JSONObject(read(LIST_KEY)))) {
                    postResult(null);
                    return;
                }
                themeList = list;
            }
            // With no pages left nothing is fetched, and observers get only the ThemeList again.
            if (themeList.hasNext()) {
                String page = themeList.nextTheme();
                JSONArray array = new JSONArray(read(page));
                // Theme paths are relative to the page's folder: a page key themes/p1.json gives
                // the prefix themes/. A key with no slash gives an empty prefix, since lastIndexOf
                // returns -1 and -1 + 1 is 0.
                String prefix = page.substring(0, page.lastIndexOf('/') + 1);
                List items = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    ThemeInfo theme = new ThemeInfo();
                    // optJSONObject gives null for an entry that is not an object; themes that
                    // parseJson rejects are left out of the page.
                    if (theme.parseJson(prefix, array.optJSONObject(i))) {
                        items.add(theme);
                    }
                }
                themeList.addPage(items);
                postComplete(items);
            }
            postResult(themeList);
        } catch (Exception e) {
            e.printStackTrace();
            postResult(null);
        }
    }

    private static String read(String key) throws Exception {
        return new String(FileUtils.readBytes(OssClient.getClient()
                .getObject(new GetObjectRequest(BUCKET, key)).getObjectContent()), "UTF-8");
    }
}
