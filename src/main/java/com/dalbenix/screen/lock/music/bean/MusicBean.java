/*
 * Flattens the track into a Parcel so it can travel in an Intent. The Parcel constructor reads the
 * seven fields in exactly the order writeToParcel writes them, and CREATOR, which Parcelable
 * requires, calls that constructor.
 */
package com.dalbenix.screen.lock.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The track the built-in player holds, as its broadcasts carry it ("data_music_bean"). Times are
 * in milliseconds.
 */
public class MusicBean implements Parcelable {
    public long trackId;
    public String trackName;
    public String artistName;
    public String albumName;
    public long albumId;
    public long duration;
    public long position;

    public MusicBean() {
    }

    /**
     * Changing the field order here without the same change in writeToParcel would shift every
     * later value.
     */
    MusicBean(Parcel in) {
        trackId = in.readLong();
        trackName = in.readString();
        artistName = in.readString();
        albumName = in.readString();
        albumId = in.readLong();
        duration = in.readLong();
        position = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        dest.writeString(trackName);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeLong(albumId);
        dest.writeLong(duration);
        dest.writeLong(position);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MusicBean> CREATOR = new Parcelable.Creator<MusicBean>() {
        public MusicBean createFromParcel(Parcel source) {
            return new MusicBean(source);
        }

        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };
}
