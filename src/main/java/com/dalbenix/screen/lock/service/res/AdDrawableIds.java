/*
 * Copies the app's wallpaper_loading drawable id into a constant of this package.
 */
package com.dalbenix.screen.lock.service.res;

import com.dalbenix.screen.lock.R;

public class AdDrawableIds {
    public static final int wallpaper_loading = R.drawable.wallpaper_loading;
}
