/*
 * Rebuilds a Wallpaper from a Parcel through its Parcel constructor, and allocates empty Wallpaper
 * arrays of the requested size for the Parcelable framework.
 */
package com.dalbenix.screen.lock.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

// used by Wallpaper.
final class WallpaperParcelCreator implements Parcelable.Creator<Wallpaper> {

    @Override public Wallpaper createFromParcel(Parcel in) {
        return new Wallpaper(in);
    }

    @Override public Wallpaper[] newArray(int size) {
        return new Wallpaper[size];
    }
}
