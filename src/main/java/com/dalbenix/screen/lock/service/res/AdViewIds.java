/*
 * Copies ten view ids from the app's R class. There is a plain set (banner, title, desc, icon), an
 * ad_ set with the same four names plus ad_button, and curtain_ad_core_cortainer.
 */
package com.dalbenix.screen.lock.service.res;

import com.dalbenix.screen.lock.R;

public class AdViewIds {
    public static final int banner = R.id.banner;
    public static final int title = R.id.title;
    public static final int desc = R.id.desc;
    public static final int icon = R.id.icon;
    public static final int ad_banner = R.id.ad_banner;
    public static final int ad_title = R.id.ad_title;
    public static final int ad_desc = R.id.ad_desc;
    public static final int ad_icon = R.id.ad_icon;
    public static final int ad_button = R.id.ad_button;
    public static final int curtain_ad_core_cortainer = R.id.curtain_ad_core_cortainer;
}
