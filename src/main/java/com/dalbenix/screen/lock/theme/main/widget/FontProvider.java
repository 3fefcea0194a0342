/*
 * Returns only platform faces: getFont and getRegularTypeface both give the default face,
 * getBoldFont and getBoldTypeface the default bold one, and the context is never read.
 */
package com.dalbenix.screen.lock.theme.main.widget;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the built-in theme's texts: the system's regular and bold faces.
 */
public class FontProvider {

    public static Typeface getFont(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getBoldFont(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
