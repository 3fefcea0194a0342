package com.xiaomi.ad;

import android.view.View;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

/**
 * Stand-in for the Xiaomi ad SDK's callback of a built news-feed ad view.
 */
public interface AdListener {
    void onViewCreated(View view);

    void onAdEvent(AdEvent event);

    void onAdError(AdError error);
}
