package com.dalbenix.screen.lock.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

// used by ThemeInfo.
final class ThemeInfoCreator implements Parcelable.Creator<ThemeInfo> {

    public ThemeInfo createFromParcel(Parcel source) {
        return new ThemeInfo(source);
    }

    public ThemeInfo[] newArray(int size) {
        return new ThemeInfo[size];
    }
}
