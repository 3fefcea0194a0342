package com.dalbenix.screen.lock.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Theme list.
 */
public class ThemeList {
    private List themes;
    private int index;

    private List loadedItems;

    /**
     * Instantiates a new Theme list.
     */
    public ThemeList() {
    }

    /**
     * Parse theme list boolean.
     *
     * @param json the json
     * @return the boolean
     */
    public boolean parseThemeList(JSONObject json) {
        // Blank entries are dropped. The result is false when the array is missing, empty, or
        // holds only blank names.
        boolean ret = false;
        if (json != null) {
            JSONArray array = json.optJSONArray("theme_list");
            if (array != null && array.length() != 0) {
                this.themes = new ArrayList();
                for (int i = 0; i < array.length(); ++i) {
                    String theme = array.optString(i);
                    if (!TextUtils.isEmpty(theme)) {
                        this.themes.add(theme);
                    }
                }

                // A successful parse restarts paging from the first theme.
                this.index = 0;
                ret = !this.themes.isEmpty();
            }
        }
        return ret;
    }

    /**
     * Has next boolean.
     *
     * @return the boolean
     */
    public boolean hasNext() {
        // Stays false until parseThemeList has produced a list.
        return index < (this.themes == null ? 0 : this.themes.size());
    }

    /**
     * Next theme string.
     *
     * @return the string
     */
    public String nextTheme() {
        // Does not advance; index moves only when addPage is called.
        return hasNext() ? (String) themes.get(index) : null;
    }

    /**
     * Add page.
     *
     * @param items the items
     */
    public void addPage(List items) {
        // Each page advances to the next theme name. The first list passed is kept by reference,
        // and later pages are appended into that same list.
        ++index;
        if (this.loadedItems == null) {
            this.loadedItems = items;
        } else {
            this.loadedItems.addAll(items);
        }
    }

    /**
     * Gets loaded items.
     *
     * @return the loaded items
     */
    public List getLoadedItems() {
        return loadedItems;
    }
}
