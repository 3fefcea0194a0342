package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Xiaomi ad SDK's event on a shown ad view: type 0 when it is shown, 1 when it
 * is clicked.
 */
public class AdEvent {

    public static final int TYPE_VIEW = 0;

    public static final int TYPE_CLICK = 1;

    public final int mType;

    public AdEvent(int type) {
        mType = type;
    }
}
