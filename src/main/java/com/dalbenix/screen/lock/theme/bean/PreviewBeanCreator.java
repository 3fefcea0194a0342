/*
 * Parcelable creator for PreviewBean: createFromParcel builds through PreviewBean's Parcel
 * constructor, and newArray returns an empty array of the requested size, both via the named
 * helper methods.
 */
package com.dalbenix.screen.lock.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

// used by PreviewBean.
final class PreviewBeanCreator implements Parcelable.Creator<PreviewBean> {
    PreviewBeanCreator() {
    }

    public PreviewBean createFromParcel(Parcel source) {
        return newPreviewBean(source);
    }

    public PreviewBean [] newArray(int size) {
        return newPreviewBeanArray(size);
    }

    public PreviewBean newPreviewBean(Parcel source) {
        return new PreviewBean(source);
    }

    public PreviewBean[] newPreviewBeanArray(int size) {
        return new PreviewBean[size];
    }
}
