package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.AdError;

import java.util.List;

/**
 * Stand-in for the Xiaomi ad SDK's callback of a news-feed ad request.
 */
public interface NativeAdListener {
    void onNativeInfoSuccess(List<NativeAdInfoIndex> ads);

    void onNativeInfoFail(AdError error);
}
