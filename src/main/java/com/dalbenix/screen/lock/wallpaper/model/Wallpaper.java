/*
 * Holds one wallpaper parsed from a JSON object and derives thumbnail-sized and screen-sized image
 * URLs and a local cache path from its image URL. Each derived URL is built on first request and
 * kept in a private field. Those fields are parceled too, so a copy restored from a Parcel keeps
 * them.
 */
package com.dalbenix.screen.lock.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.settings.SdPaths;
import com.dalbenix.screen.lock.wallpaper.task.WallpaperResolver;

import org.json.JSONObject;

public class Wallpaper implements Parcelable {

    public String urlFileName;
    public long id;
    public long classId;
    public String imageUrl;
    public String createTime;
    public String favTotal;

    private String thumbnailUrl;
    private String screenUrl;

    public void parseJson(JSONObject jsonObject) {
        // A null object leaves every field at its default; optString yields "" for a missing key,
        // so a missing "url" makes hasNoImageUrl true.
        if (jsonObject != null) {
            id = jsonObject.optLong("id");
            classId = jsonObject.optLong("class_id");
            imageUrl = jsonObject.optString("url");
            createTime = jsonObject.optString("create_time");
            favTotal = jsonObject.optString("fav_total");
        }
    }

    /**
     * Same as parseJson, except the image fields are filled by WallpaperResolver.applyResolution
     * instead of being read from "url".
     */
    public void parseJsonWithExtras(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optLong("id");
            classId = jsonObject.optLong("class_id");
            WallpaperResolver.applyResolution(this,jsonObject);
            createTime = jsonObject.optString("create_time");
            favTotal = jsonObject.optString("fav_total");
        }
    }

    public boolean hasNoImageUrl(){
        return TextUtils.isEmpty(imageUrl);
    }

    public String getThumbnailUrl(){
        if(TextUtils.isEmpty(thumbnailUrl)){
            if(TextUtils.isEmpty(urlFileName)){
                String sign=thumbnailSize+"_"+thumbnailSize+"_70";
                thumbnailUrl=imageUrl.substring(0,imageUrl.lastIndexOf("/"))+"/bdm/"+ sign +imageUrl.substring(imageUrl.lastIndexOf("/"),imageUrl.length());
            }else{
                // Replaces every occurrence of urlFileName in imageUrl with "540_540" (for a 540
                // thumbnail).
                thumbnailUrl=imageUrl.replace(urlFileName, thumbnailSize +"_"+ thumbnailSize);
            }
        }
        return thumbnailUrl;
    }

    public String getScreenUrl(){
        if(TextUtils.isEmpty(screenUrl)){
            if(TextUtils.isEmpty(urlFileName)){
                // Same scheme as the thumbnail but at full screen size, for example
                // ".../bdm/1080_1920_70/a.jpg" on a 1080x1920 screen.
                String sign= DrawUtils.getScreenWidth()+"_"+ DrawUtils.getScreenHeight()+"_70";
                screenUrl=imageUrl.substring(0,imageUrl.lastIndexOf("/"))+"/bdm/"+ sign +imageUrl.substring(imageUrl.lastIndexOf("/"),imageUrl.length());
            }else{
                screenUrl=imageUrl.replace(urlFileName, DrawUtils.getScreenWidth()+"_"+ DrawUtils.getScreenHeight());
            }

        }
        return screenUrl;
    }

    public String getLocalPath(){
        // The same imageUrl always maps to the same file name; hashCode can be negative, which
        // gives a leading '-'.
        return SdPaths.SdPathConstants.wallpaperPath + imageUrl.hashCode() + ".jpg";
    }

    public Wallpaper(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlFileName);
        dest.writeLong(this.id);
        dest.writeLong(this.classId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.createTime);
        dest.writeString(this.favTotal);
        dest.writeString(thumbnailUrl);
        dest.writeString(screenUrl);
    }

    /**
     * Cached URLs that were null when written come back null and are rebuilt on demand.
     */
    protected Wallpaper(final Parcel in) {
        this.urlFileName = in.readString();
        this.id = in.readLong();
        this.classId = in.readLong();
        this.imageUrl = in.readString();
        this.createTime = in.readString();
        this.favTotal = in.readString();
        this.thumbnailUrl = in.readString();
        this.screenUrl = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new WallpaperParcelCreator();

    //缩图尺寸
    public final static int thumbnailSize= DrawUtils.getScreenWidth()/2;
}
