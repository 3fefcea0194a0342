/*
 * Holds a theme's preview asset names. parseXml fills cover and images from the XML. The bean
 * travels between components as a Parcelable, whose fields are written and read in the same order:
 * thumb, cover, images.
 */
package com.dalbenix.screen.lock.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme's &lt;prview&gt; node: asset names of the thumbnail, the cover and, from its
 * &lt;image name="..."/&gt; children, the preview pictures.
 */
public class PreviewBean implements Parcelable {
	public String thumb;
	public String cover;
	public List<String> images = new ArrayList<String>();

	/**
	 * The parser stands on the &lt;prview&gt; start tag; it is left on the matching end tag.
	 */
	public void parseXml(XmlPullParser parser) throws Exception {
		cover = parser.getAttributeValue(null, "cover");
		// The depth of the start tag marks where to stop. The loop ends at the first END_TAG back
		// at that depth, or at END_DOCUMENT if the XML is cut short.
		int depth = parser.getDepth();
		int event = parser.next();
		while (event != XmlPullParser.END_DOCUMENT
				&& !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			// An image tag at any depth inside the node counts, not only a direct child.
			if (event == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
				// A missing name attribute adds a null entry. Images are appended to the existing
				// list, so parsing twice duplicates them.
				images.add(parser.getAttributeValue(null, "name"));
			}
			event = parser.next();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thumb);
		dest.writeString(cover);
		dest.writeStringList(images);
	}

	public PreviewBean() {
	}

	/**
	 * Field initializers run before this body, so images is already an empty list when
	 * readStringList fills it.
	 */
	PreviewBean(Parcel in) {
		thumb = in.readString();
		cover = in.readString();
		in.readStringList(images);
	}

	public static final Parcelable.Creator<PreviewBean> CREATOR = new PreviewBeanCreator();
}
