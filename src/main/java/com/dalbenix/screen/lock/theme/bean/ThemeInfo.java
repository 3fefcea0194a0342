/*
 * Describes one theme: where it loads from, its display label, and the screen, sound and preview
 * sections parsed from its XML. ThemeLoader fills it through parseXml plus the source fields. It
 * travels between components as a Parcelable and loads preview images through ImageLoaderManager,
 * with PreviewImageLoader reading the theme's assets.
 */
package com.dalbenix.screen.lock.theme.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenix.screen.lock.image.ImageLoaderManager;

import org.xmlpull.v1.XmlPullParser;

/**
 * ThemeInfo： 主题的描述信息
 */
public class ThemeInfo implements Parcelable {
	public boolean isNative; //是否从本地文件加载主题
	public String nativeName;  //本地主题文件路径
	public String apkName;  //packageName安装Apk包名
	public String label;  //Apk应用的名字

	public ScreenBean screen; //主题自定义属性节点
	public SoundBean sound; //主题Sound节点
	public PreviewBean preview; //主题Preview节点

    /**
     * 解析主题的xml配置文件
     * @param parser
     */
	public void parseXml(XmlPullParser parser) {
		try {
			int eventType = parser.getEventType();
			// Walks pull events until END_DOCUMENT. Each known start tag hands the shared parser
			// to its bean; whatever the bean consumes is skipped by this loop, which then advances
			// with next().
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if ("screen".equals(tag)) {
							screen = new ScreenBean();
							screen.parseXml(parser);
						} else if ("theme".equals(tag)) {
							apkName = parser.getAttributeValue(null, "package");
						} else if ("sound".equals(tag)) {
							sound = new SoundBean();
							sound.parseXml(parser);
						}else if ("prview".equals(tag)) {
							preview = new PreviewBean();
							preview.thumb = parser.getAttributeValue(null, "thumb");
							preview.parseXml(parser);
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载主题图片
	 * @param imageName
	 * @param callback
	 * @return
	 */
    public Bitmap loadPreviewBitmap(String imageName, ImageLoaderManager.ImageCallback callback) {
        // The cache key comes from getResourceName; for example, APK theme "pkg.a" with image
        // "thumb.png" gives "pkg.a_thumb.png", so images with the same name in different themes do
        // not collide.
        String key = getResourceName(imageName);
        return ImageLoaderManager.getInstance().loadAsync(key, imageName, false, callback, new PreviewImageLoader(this));
    }

    public String getResourceName(String name) {
        return (isNative ? nativeName : apkName) + "_" + name;
    }

	@Override
	public String toString() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("packageName").append("=").append(apkName).append("\n");
		sbf.append("screenBean").append("=").append(screen).append("\n");
		sbf.append("sound").append("=").append(sound).append("\n");
		sbf.append("previewImage").append("=").append(preview).append("\n");
		return sbf.toString();
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly: the flag byte, three
        // strings, then the three section parcelables.
        dest.writeByte(this.isNative ? (byte) 1 : (byte) 0);
        dest.writeString(this.nativeName);
        dest.writeString(this.apkName);
        dest.writeString(this.label);
        dest.writeParcelable(this.screen, flags);
        dest.writeParcelable(this.sound, flags);
        dest.writeParcelable(this.preview, flags);
    }

	public ThemeInfo() {
	}

    protected ThemeInfo(Parcel in) {
        this.isNative = in.readByte() != 0;
        this.nativeName = in.readString();
        this.apkName = in.readString();
        this.label = in.readString();
        // Each section is read with its own class's loader, and a section written as null reads
        // back as null.
        this.screen = in.readParcelable(ScreenBean.class.getClassLoader());
        this.sound = in.readParcelable(SoundBean.class.getClassLoader());
        this.preview = in.readParcelable(PreviewBean.class.getClassLoader());
    }

    public static final Parcelable.Creator CREATOR = new ThemeInfoCreator();
}
