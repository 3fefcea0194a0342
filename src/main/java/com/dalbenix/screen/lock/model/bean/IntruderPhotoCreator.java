/*
 * Parcelable.Creator for IntruderPhoto; both overrides delegate to helpers that call the Parcel
 * constructor or allocate an empty array of the requested size.
 */
package com.dalbenix.screen.lock.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

 final class IntruderPhotoCreator implements Parcelable.Creator {


    public IntruderPhoto createIntruderPhoto(Parcel parcel) {
        return new IntruderPhoto(parcel);
    }


    public IntruderPhoto[] newIntruderPhotoArray(int size) {
        return new IntruderPhoto[size];
    }

    @Override
    public IntruderPhoto createFromParcel(Parcel source) {
        return createIntruderPhoto(source);
    }

    @Override
    public IntruderPhoto[] newArray(int size) {
        return newIntruderPhotoArray(size);
    }
}
