/*
 * Holds one captured photo record: file path, package name, capture time, a shown flag and the
 * file's saved header in encoding. It maps to and from provider rows of type break_in, travels
 * between components through a Parcel, and starts asynchronous loading of either the package icon
 * or the photo itself into an ImageView through ImageLoaderManager. encodeFile saves the file's
 * current header into encoding and then overwrites it, and loadImage passes that encoding to
 * ImageLoaders.RotatingLoader.
 */
package com.dalbenix.screen.lock.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.dalbenix.screen.lock.image.ImageLoaderManager;
import com.dalbenix.screen.lock.core.util.ConvertUtils;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.model.camera.AppInfoProvider;
import com.dalbenix.screen.lock.model.camera.EncodedFiles;
import com.dalbenix.screen.lock.model.camera.ImageLoaders;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IntruderPhoto implements Parcelable {


    /**
     * Parcelable entry point; instances are rebuilt through IntruderPhotoCreator and the protected
     * Parcel constructor.
     */
    public static final Creator CREATOR = new IntruderPhotoCreator();

    private String path;

    private String packageName;

    private long timeStamp;

    private boolean visible;

    private String dateText;
    private String timeText;
    private String encoding;

    /**
     * These flags and checked travel through the Parcel but are never written by putValues.
     */
    public boolean pinned = false;
    public boolean selected = false;
    private boolean checked;

    public IntruderPhoto() {

    }


    /**
     * New captures take the current time and start not shown; encoding stays null until encodeFile
     * runs.
     */
    public IntruderPhoto(String path, String packageName) {
        this.path = path;
        this.packageName = packageName;
        this.timeStamp = System.currentTimeMillis();
        this.visible = false;
    }

    /**
     * Only type break_in writes anything; any other type leaves values untouched. is_show is
     * stored as an int through ConvertUtils.
     */
    public void putValues(ContentValues values, String type) {
        if ("break_in".equals(type)) {
            values.put("path", this.path);
            values.put("package", this.packageName);
            values.put("time_stamp", this.timeStamp);
            values.put("encode", this.encoding);
            values.put("is_show", ConvertUtils.booleanToInt(this.visible));
        }
    }

    public void readCursor(Cursor cursor, String type) {
        if ("break_in".equals(type)) {
            this.path = cursor.getString(cursor.getColumnIndex("path"));
            this.packageName = cursor.getString(cursor.getColumnIndex("package"));
            this.visible = ConvertUtils.intToBoolean(cursor.getInt(cursor.getColumnIndex("is_show")));
            this.timeStamp = cursor.getLong(cursor.getColumnIndex("time_stamp"));
            this.encoding = cursor.getString(cursor.getColumnIndex("encode"));
            // Date and time text exist only after a cursor read, formatted as yyyy/MM/dd and HH:mm
            // in the default time zone; constructor-built objects leave both null.
            this.dateText = new SimpleDateFormat("yyyy/MM/dd").format(new Date(this.timeStamp));
            this.timeText = new SimpleDateFormat("HH:mm").format(new Date(this.timeStamp));
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getDateText() {
        return this.dateText;
    }

    public String getTimeText() {
        return this.timeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Reads must follow writeToParcel field for field; each boolean is one byte, nonzero meaning
     * true.
     */
    protected IntruderPhoto(Parcel parcel) {
        this.path = parcel.readString();
        this.timeStamp = parcel.readLong();
        this.visible = (parcel.readByte() != 0);
        this.packageName = parcel.readString();
        this.dateText = parcel.readString();
        this.timeText = parcel.readString();
        this.encoding = parcel.readString();
        this.checked = (parcel.readByte() != 0);
        this.pinned = (parcel.readByte() != 0);
        this.selected = (parcel.readByte() != 0);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.timeStamp);
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeString(this.packageName);
        dest.writeString(this.dateText);
        dest.writeString(this.timeText);
        dest.writeString(this.encoding);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeByte((byte) (this.pinned ? 1 : 0));
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    public String getPath() {
        return this.path;
    }

    public void loadThumbnail(AppInfoProvider iconProvider, ImageView target, boolean withCache) {
        // The tag is set before loading so the callback can drop results that arrive after the
        // view is rebound; the package name serves as both keys.
        target.setTag(this.packageName);
        Bitmap bitmap = ImageLoaderManager.getInstance().loadAsync(this.packageName, this.packageName,
                withCache, new ViewTagBitmapCallback(this, target), new DrawableBitmapProvider(this, iconProvider));
        // A non-null return is set at once; otherwise only the callback can set the image.
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }


    public void loadImage(ImageView target, boolean withCache) {
        target.setTag(this.path);
        // Decoding targets the screen width and height, and the stored encoding is handed to the
        // loader.
        Bitmap bitmap = ImageLoaderManager.getInstance().loadAsync(this.path, this.path, withCache, new TaggedImageCallback(this, target), new ImageLoaders.RotatingLoader(DrawUtils.getScreenWidth(), DrawUtils.getScreenHeight(), 0, this.encoding));
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }

    public void encodeFile() {
        File file = new File(getPath());
        // The header must be read before writeEncoded runs, or the original value would be lost.
        this.encoding = EncodedFiles.readHeader(file);
        EncodedFiles.writeEncoded(file, "4D5A9000");
    }
}
