/*
 * Gathers the layout and view ids of the clean-result ad in nested classes, so callers reach them
 * without referring to R directly.
 */
package com.dalbenix.screen.lock.service;

import com.dalbenix.screen.lock.R;

/**
 * Resources of the clean-result ad.
 */
public class ServiceResources {

    public static class AdLayoutIds {
        public static final int widget_ads_clean = R.layout.widget_ads_clean;
    }

    /**
     * Ids of the views inside widget_ads_clean that the ad fills.
     */
    public static class AdViewIds {
        public static final int img_banner = R.id.img_banner;
        public static final int img_icon = R.id.img_icon;
        public static final int text_title = R.id.text_title;
        public static final int text_detail = R.id.text_detail;
        public static final int text_button = R.id.text_button;
        public static final int iv_ad_tag = R.id.iv_ad_tag;
    }
}
