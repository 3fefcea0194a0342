package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Xiaomi ad SDK's data of one ad, as the stand-in shows it.
 */
public class NativeAdInfo {

    public final String title;

    public final String summary;

    public NativeAdInfo(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }
}
