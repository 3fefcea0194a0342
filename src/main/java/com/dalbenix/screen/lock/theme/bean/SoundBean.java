/*
 * Holds the four sound attributes from a theme's sound node. The bean is parcelled as four
 * strings, and the write order must match the read order in the Parcel constructor.
 */
package com.dalbenix.screen.lock.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

/**
 * The theme's &lt;sound&gt; node: resource names and types of the lock and unlock sounds, e.g.
 * lockSoundName="lock" lockSoundType="raw".
 */
public class SoundBean implements Parcelable {
	public String lockSoundName;
	public String lockSoundType;
	public String unlockSoundName;
	public String unlockSoundType;

	public void parseXml(XmlPullParser parser) {
		// Each missing attribute gives null, and the parser is not moved.
		lockSoundName = parser.getAttributeValue(null, "lockSoundName");
		lockSoundType = parser.getAttributeValue(null, "lockSoundType");
		unlockSoundName = parser.getAttributeValue(null, "unlockSoundName");
		unlockSoundType = parser.getAttributeValue(null, "unlockSoundType");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is lock name, lock type, unlock name, unlock type. Swapping any pair here
		// without swapping it in the constructor would mix up the sounds after unparcelling.
		dest.writeString(lockSoundName);
		dest.writeString(lockSoundType);
		dest.writeString(unlockSoundName);
		dest.writeString(unlockSoundType);
	}

	public SoundBean() {
	}

	SoundBean(Parcel in) {
		// This reads in the same order writeToParcel writes.
		lockSoundName = in.readString();
		lockSoundType = in.readString();
		unlockSoundName = in.readString();
		unlockSoundType = in.readString();
	}

	public static final Parcelable.Creator<SoundBean> CREATOR = new Parcelable.Creator<SoundBean>() {
		public SoundBean createFromParcel(Parcel source) {
			return new SoundBean(source);
		}

		public SoundBean[] newArray(int size) {
			return new SoundBean[size];
		}
	};
}
