/*
 * Parcelable creator for CallTheme: unpacking goes to the CallTheme(Parcel) constructor, and
 * arrays come back null-filled at the requested size, both through public helper methods.
 */
package com.dalbenix.screen.lock.effects.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CallThemeCreator implements Parcelable.Creator<CallTheme> {
  @Override public CallTheme createFromParcel(Parcel in) {
    return parseTheme(in);
  }

  @Override public CallTheme[] newArray(int size) {
    return newThemeArray(size);
  }

  public CallTheme parseTheme(Parcel parcel) {
    return new CallTheme(parcel);
  }

  public CallTheme[] newThemeArray(int size) {
    return new CallTheme[size];
  }
}
