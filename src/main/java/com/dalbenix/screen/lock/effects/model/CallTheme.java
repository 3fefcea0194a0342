package com.dalbenix.screen.lock.effects.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenix.screen.lock.settings.SdPaths;

import org.json.JSONObject;

/**
 * One call effect of the remote list: {"name", "url" (the media, also its cover), "type" ("mp4" or
 * "gif")}. color is the placeholder colour the list gives it.
 */
public class CallTheme implements Parcelable {
    public String name;
    public String url;
    public String type;
    public String color;

    public CallTheme() {
    }

    protected CallTheme(Parcel in) {
        name = in.readString();
        url = in.readString();
        type = in.readString();
        color = in.readString();
    }

    public void fromJson(JSONObject json) {
        name = json.optString("name");
        url = json.optString("url");
        type = json.optString("type");
    }

    /**
     * Where the downloaded media is kept: one file per url.
     */
    public String getFilePath() {
        return SdPaths.SdPathConstants.effectsDir + url.hashCode() + "." + type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(color);
    }

    public static final Parcelable.Creator<CallTheme> CREATOR = new CallThemeCreator();
}
