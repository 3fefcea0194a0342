/*
 * Holds the layout name from a theme's screen node. The bean is parcelled as a single string.
 */
package com.dalbenix.screen.lock.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

/**
 * The theme's &lt;screen&gt; node: the name of the layout the lock screen inflates.
 */
public class ScreenBean implements Parcelable {
	public String layout;

	public void parseXml(XmlPullParser parser) {
		// Only the attribute is read and the parser is not moved, so the caller still stands on
		// the start tag. A missing attribute leaves layout null.
		layout = parser.getAttributeValue(null, "layout");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(layout);
	}

	public ScreenBean() {
	}

	ScreenBean(Parcel in) {
		// This reads back the single string that writeToParcel wrote.
		layout = in.readString();
	}

	public static final Parcelable.Creator<ScreenBean> CREATOR = new Parcelable.Creator<ScreenBean>() {
		public ScreenBean createFromParcel(Parcel source) {
			return new ScreenBean(source);
		}

		public ScreenBean[] newArray(int size) {
			return new ScreenBean[size];
		}
	};
}
