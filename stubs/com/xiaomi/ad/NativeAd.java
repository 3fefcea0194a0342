package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.NativeAdInfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad SDK's native ad request: answers from AdSdk.ADS, at most count ads,
 * or an error when the SDK is not initialized or has no ad.
 */
public class NativeAd {

    public interface NativeAdInfoRequestListener {
        void onAdInfoRequestFinish(List ads);

        void onAdInfoRequestError(AdError error);
    }

    final String positionId;

    public NativeAd(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void requestAdInfo(int count, NativeAdInfoRequestListener listener) {
        if (AdSdk.appId == null) {
            listener.onAdInfoRequestError(new AdError(AdError.NOT_INITIALIZED, "sdk not initialized"));
            return;
        }
        List<NativeAdInfo> ads = new ArrayList<>();
        synchronized (AdSdk.ADS) {
            for (int i = 0; i < AdSdk.ADS.size() && i < count; i++) {
                ads.add(AdSdk.ADS.get(i));
            }
        }
        if (ads.isEmpty()) {
            listener.onAdInfoRequestError(new AdError(AdError.NO_FILL, "no ad for " + positionId));
        } else {
            listener.onAdInfoRequestFinish(ads);
        }
    }
}
