package com.xiaomi.ad.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the Xiaomi ad SDK's description of a custom news-feed template: the app's layout
 * and the ids of the views that show the ad's fields. CustomNewsFeedAd reads it back.
 */
public class CustomNewsFeedJson {

    public static final String TEMPLATE = "template";
    public static final String LAYOUT_ID = "layoutId";
    public static final String TITLE_ID = "titleId";
    public static final String SUMMARY_ID = "summaryId";
    public static final String BIG_IMAGE_IDS = "bigImageIds";
    public static final String POPULARIZE_ID = "popularizeId";
    public static final String INSTALL_APP = "installApp";

    private final JSONObject json;

    CustomNewsFeedJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJsonObject() {
        return json;
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder(int template) {
            put(TEMPLATE, template);
        }

        public Builder setLayoutId(int id) {
            return put(LAYOUT_ID, id);
        }

        public Builder setTitleId(int id) {
            return put(TITLE_ID, id);
        }

        public Builder setSumaryId(int id) {
            return put(SUMMARY_ID, id);
        }

        public Builder setBigImageIds(List<Integer> ids) {
            return put(BIG_IMAGE_IDS, new JSONArray(ids));
        }

        public Builder setPopularizeId(int id) {
            return put(POPULARIZE_ID, id);
        }

        public Builder setIsInstallApp(boolean installApp) {
            return put(INSTALL_APP, installApp);
        }

        public CustomNewsFeedJson build() {
            return new CustomNewsFeedJson(json);
        }

        private Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
