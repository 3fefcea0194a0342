package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.NativeAdInfo;

/**
 * Stand-in for the Xiaomi ad SDK's handle on one requested news-feed ad.
 */
public class NativeAdInfoIndex {

    final NativeAdInfo adInfo;

    public NativeAdInfoIndex(NativeAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public NativeAdInfo getAdInfo() {
        return adInfo;
    }
}
