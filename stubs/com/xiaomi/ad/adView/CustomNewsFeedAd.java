package com.xiaomi.ad.adView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.NativeAd;
import com.xiaomi.ad.NativeAdInfoIndex;
import com.xiaomi.ad.NativeAdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.common.pojo.NativeAdInfo;
import com.xiaomi.ad.internal.CustomNewsFeedJson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad SDK's custom news-feed ad (the ad service is not rebuilt): requests
 * ads from the stand-in's AdSdk.ADS and builds the view from the app's own template layout,
 * filling the title and summary views; a tap on the view is a click event.
 */
public class CustomNewsFeedAd {

    private final Context context;

    public CustomNewsFeedAd(Context context) {
        this.context = context;
    }

    public void requestAd(String positionId, int count, final NativeAdListener listener) {
        new NativeAd(context, positionId).requestAdInfo(count, new NativeAd.NativeAdInfoRequestListener() {
            @Override
            public void onAdInfoRequestFinish(List ads) {
                List<NativeAdInfoIndex> indexes = new ArrayList<>();
                for (Object ad : ads) {
                    indexes.add(new NativeAdInfoIndex((NativeAdInfo) ad));
                }
                listener.onNativeInfoSuccess(indexes);
            }

            @Override
            public void onAdInfoRequestError(AdError error) {
                listener.onNativeInfoFail(error);
            }
        });
    }

    public void buildViewAsync(NativeAdInfoIndex index, JSONObject template, final AdListener listener) {
        if (template == null || !template.has(CustomNewsFeedJson.LAYOUT_ID)) {
            listener.onAdError(new AdError(AdError.BAD_TEMPLATE, "no template"));
            return;
        }
        // Only the layout, title and summary ids are read; the template's image, popularize and
        // install entries are ignored.
        View view = LayoutInflater.from(context).inflate(template.optInt(CustomNewsFeedJson.LAYOUT_ID), null, false);
        setText(view, template.optInt(CustomNewsFeedJson.TITLE_ID), index.getAdInfo().title);
        setText(view, template.optInt(CustomNewsFeedJson.SUMMARY_ID), index.getAdInfo().summary);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdEvent(new AdEvent(AdEvent.TYPE_CLICK));
            }
        });
        listener.onViewCreated(view);
        listener.onAdEvent(new AdEvent(AdEvent.TYPE_VIEW));
    }

    private static void setText(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
