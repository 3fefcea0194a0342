/*
 * News-feed ad loader for the clean placement that tells the SDK, as JSON, which views of
 * widget_ads_clean to fill with the title, summary, big image and ad tag. It loads through
 * AdIds.secondaryId and passes click events on to the given listener with a null view.
 */
package com.dalbenix.screen.lock.service.ads.clean;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.internal.CustomNewsFeedJson;
import com.dalbenix.screen.lock.service.ServiceResources.AdLayoutIds;
import com.dalbenix.screen.lock.service.ServiceResources.AdViewIds;
import com.dalbenix.screen.lock.service.ads.feed.AdIds;
import com.dalbenix.screen.lock.service.ads.feed.NewsFeedLoader;
import com.dalbenix.screen.lock.service.analytics.Feature;

import java.util.ArrayList;

import org.json.JSONObject;

public class CleanAdNativeJson extends NewsFeedLoader {

    /**
     * Called with a null view on every click event, so it must not be null once events arrive.
     */
    private View.OnClickListener clickListener;

    public CleanAdNativeJson(Context context, Feature feature, View.OnClickListener onClickListener) {
        super(context, feature, AdIds.secondaryId());
        this.clickListener = onClickListener;
    }

    @Override
    public JSONObject buildExtras() {
        try {
            CustomNewsFeedJson.Builder builder = new CustomNewsFeedJson.Builder(0);
            // The big-image id list holds just img_banner.
            ArrayList arrayList = new ArrayList();
            arrayList.add(AdViewIds.img_banner);
            return builder.setTitleId(AdViewIds.text_title)
                    .setLayoutId(AdLayoutIds.widget_ads_clean)
                    .setIsInstallApp(false)
                    .setSumaryId(AdViewIds.text_detail)
                    .setBigImageIds(arrayList)
                    .setPopularizeId(AdViewIds.iv_ad_tag)
                    .build().toJsonObject();
        } catch (Exception e) {
            // On any failure in the builder chain the method returns null instead of rethrowing.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // super runs first, so the base loader sees every event before a click is passed on.
        super.onAdEvent(adEvent);
        // Only click events reach clickListener; every other event type stops after super.
        if (adEvent.mType == AdEvent.TYPE_CLICK) {
            clickListener.onClick(null);
        }
    }
}
