/*
 * Copies three layout ids from the app's R class. The values are ids to inflate, not views.
 */
package com.dalbenix.screen.lock.service.res;

import com.dalbenix.screen.lock.R;

public class AdLayoutIds {
    public static final int adapter_add_notifier_item = R.layout.adapter_add_notifier_item;
    public static final int widget_ads_main_recommend = R.layout.widget_ads_main_recommend;
    public static final int widget_ads_main_recommend_xm = R.layout.widget_ads_main_recommend_xm;
}
