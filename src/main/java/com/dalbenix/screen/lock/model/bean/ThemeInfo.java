package com.dalbenix.screen.lock.model.bean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.image.ImageLoaderManager;
import com.dalbenix.screen.lock.core.util.AppUtils;
import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.settings.SdPaths.SdPathConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Theme info.
 */
public class ThemeInfo implements Parcelable {


    /**
     * The Pic urls.
     */
    public List picUrls;

    private String themeId;

    private String baseUrl;

    /**
     * The Name.
     */
    public String name;

    /**
     * The Banner url.
     */
    public String bannerUrl;

    private int iconType;
    /**
     * The Download url.
     */
    public String downloadUrl;

    private int downloadCount;

    private String marketPackage;

    /**
     * Instantiates a new Theme info.
     */
    public ThemeInfo() {
    }

    /**
     * Parse json boolean.
     *
     * @param urlPrefix the url prefix
     * @param json      the json
     * @return the boolean
     */
    public boolean parseJson(String urlPrefix, JSONObject json) {
        // Fields are assigned step by step even when the result is false, so a failed parse can
        // leave a partly filled object.
        boolean ret = false;
        if (json != null) {
            this.themeId = json.optString("object");
            if (!TextUtils.isEmpty(this.themeId)) {
                // Example: prefix "p/" with id "t1" gives base "p/t1", and a banner "b.jpg" then
                // becomes "p/t1/b.jpg".
                this.baseUrl = urlPrefix + this.themeId;
                this.name = json.optString("name");
                this.iconType = json.optInt("iconType");
                this.downloadCount = json.optInt("downloadCount");
                JSONArray markets = json.optJSONArray("market");
                int i;
                int market;
                if (markets != null && markets.length() > 0) {
                    // Takes the first listed market code whose store app is installed. Codes other
                    // than 1 and 2 are skipped, and marketPackage stays null if none match.
                    for (i = 0; i < markets.length(); ++i) {
                        market = markets.optInt(i);
                        if (market == 1) {
                            if (AppUtils.isInstalled(AppHelper.getContext(), "com.baidu.appsearch")) {
                                this.marketPackage = "com.baidu.appsearch";
                                break;
                            }
                        } else if (market == 2 && AppUtils.isInstalled(AppHelper.getContext(), "com.tencent.android.qqdownloader")) {
                            this.marketPackage = "com.tencent.android.qqdownloader";
                            break;
                        }
                    }
                }

                Logger.log("marketPackage : " + this.marketPackage);

                this.bannerUrl = json.optString("banner");
                if (!TextUtils.isEmpty(this.bannerUrl)) {
                    this.bannerUrl = this.baseUrl + "/" + this.bannerUrl;
                    this.downloadUrl = json.optString("download");
                    if (!TextUtils.isEmpty(this.downloadUrl)) {
                        this.downloadUrl = this.baseUrl + "/" + this.downloadUrl;
                        JSONArray pics = json.optJSONArray("pics");
                        if (pics != null && pics.length() > 0) {
                            // picUrls is replaced only when "pics" is non-empty. Otherwise any
                            // list from an earlier parse stays in place.
                            this.picUrls = new ArrayList();
                            for (i = 0; i < pics.length(); ++i) {
                                String pic = pics.optString(i);
                                if (!TextUtils.isEmpty(pic)) {
                                    this.picUrls.add(this.baseUrl + "/" + pic);
                                }
                            }
                        }

                        // Valid only with a non-empty id, banner and download and at least two
                        // non-empty picture entries.
                        ret = this.picUrls != null && this.picUrls.size() >= 2;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Gets download count label.
     *
     * @return the download count label
     */
    public String getDownloadCountLabel() {
        // Below 50 gives "50-" and 51 to 99 give "50+". Above 100 it floors to hundreds, so 250
        // gives "200+". Exactly 50 or 100 fall through to the plain number.
        return this.downloadCount < 50 ? "50-" : this.downloadCount > 50 && this.downloadCount < 100 ? "50+" : (this.downloadCount > 100 ? this.downloadCount / 100 + "00+" : "" + this.downloadCount);

    }

    /**
     * Gets icon res id.
     *
     * @return the icon res id
     */
    public int getIconResId() {
        // Callers must check for -1 before using the result as a drawable resource.
        return this.iconType == 1 ? R.drawable.store_icon_new : (this.iconType == 2 ? R.drawable.store_icon_hot : -1);

    }

    /**
     * Load banner.
     *
     * @param imageView the image view
     * @param save      the save
     */
    public void loadBanner(ImageView imageView, boolean save) {
        loadImage(imageView, this.bannerUrl, save);
    }

    /**
     * Gets local download path.
     *
     * @return the local download path
     */
    public String getLocalDownloadPath() {
        return toLocalPath(this.downloadUrl);
    }

    /**
     * Is market package missing boolean.
     *
     * @return the boolean
     */
    public boolean isMarketPackageMissing() {
        return TextUtils.isEmpty(this.marketPackage);
    }

    /**
     * Gets theme package.
     *
     * @return the theme package
     */
    public String getThemePackage() {
        return "com.dalbenix.screen.lock.theme." + this.themeId;
    }

    /**
     * Gets market package.
     *
     * @return the market package
     */
    public String getMarketPackage() {
        return this.marketPackage;
    }

    /**
     * To local path string.
     *
     * @param url the url
     * @return the string
     */
    public static String toLocalPath(String url) {
        // Slashes become underscores so the whole URL is one file name; "a/b.zip" gives themeDir +
        // "a_b.zip.screen". url must not be null.
        return SdPathConstants.themeDir + url.replace("/", "_") + ".screen";
    }

    /**
     * Load image.
     *
     * @param imageView the image view
     * @param url       the url
     * @param save      the save
     */
    public static void loadImage(ImageView imageView, String url, boolean save) {
        String localPath = SdPathConstants.iconDir + url;
        // The tag is the same local path passed to loadAsync, which ImageViewCallback compares
        // before drawing.
        imageView.setTag(localPath);
        Bitmap bmp = ImageLoaderManager.getInstance().loadAsync(localPath, url, save,
                new ImageViewCallback(imageView), new ThemeBitmapLoader());
        // With no cached bitmap, the loading placeholder shows until the callback fires. Clearing
        // the background once an image exists removes that placeholder.
        if (bmp == null) {
            imageView.setImageBitmap(null);
            imageView.setBackgroundResource(R.drawable.loading_image);
        } else {
            imageView.setImageBitmap(bmp);
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Gets base url.
     *
     * @return the base url
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Describe contents int.
     *
     * @return the int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write to parcel.
     *
     * @param dest  the dest
     * @param flags the flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.themeId);
        dest.writeString(this.baseUrl);
        dest.writeString(this.name);
        dest.writeString(this.bannerUrl);
        dest.writeInt(this.iconType);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.downloadCount);
        dest.writeString(this.marketPackage);
        // Must stay in the same order as the Parcel constructor. The string list is paired with
        // createStringArrayList there.
        dest.writeStringList(this.picUrls);
    }

    /**
     * The parcel creator.
     */
    public static final Creator CREATOR = new ThemeInfoCreator();

    /**
     * Instantiates a new Theme info.
     *
     * @param in the in
     */
    protected ThemeInfo(Parcel in) {
        this.themeId = in.readString();
        this.baseUrl = in.readString();
        this.name = in.readString();
        this.bannerUrl = in.readString();
        this.iconType = in.readInt();
        this.downloadUrl = in.readString();
        this.downloadCount = in.readInt();
        this.marketPackage = in.readString();
        this.picUrls = in.createStringArrayList();
    }
}
