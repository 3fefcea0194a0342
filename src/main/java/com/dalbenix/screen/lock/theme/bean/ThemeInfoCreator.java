/*
 * Parcelable creator for ThemeInfo: createFromParcel goes through ThemeInfo's protected Parcel
 * constructor, and newArray returns an empty array of the requested size, via the named helpers.
 */
package com.dalbenix.screen.lock.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

// used by ThemeInfo.
final class ThemeInfoCreator implements Parcelable.Creator<ThemeInfo> {
    ThemeInfoCreator() {
    }

    public ThemeInfo createFromParcel(Parcel source) {
        return newThemeInfo(source);
    }

    public ThemeInfo [] newArray(int size) {
        return newThemeInfoArray(size);
    }

    public ThemeInfo newThemeInfo(Parcel source) {
        return new ThemeInfo(source);
    }

    public ThemeInfo[] newThemeInfoArray(int size) {
        return new ThemeInfo[size];
    }
}
