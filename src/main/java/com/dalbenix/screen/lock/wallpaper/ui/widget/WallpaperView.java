/*
 * Image view that shows a drawable either as its image or, when tagged, as its background. It
 * keeps any Animatable drawable running while that drawable is the current one.
 */
package com.dalbenix.screen.lock.wallpaper.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbenix.screen.lock.R;

public class WallpaperView extends ImageView {

    Animatable animatable;

    public WallpaperView(Context context) {
        super(context);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The tag is compared by its string form, so both Boolean true and the string "true" in
        // any letter case count.
        Object tag = getTag(R.mipmap.ic_launcher);

        // A true tag shows the drawable as the background instead of the image.
        if (tag != null && Boolean.parseBoolean(tag.toString())) {
            super.setImageDrawable(null);
            setBackgroundDrawable(drawable);
        } else {
            super.setImageDrawable(drawable);
        }

        // A new Animatable is started and remembered. Any other drawable, including null, stops
        // and forgets the remembered one.
        if (Animatable.class.isInstance(drawable)) {
            animatable = (Animatable) drawable;
            animatable.start();
        } else {
            if (animatable != null) {
                animatable.stop();
                animatable = null;
            }
        }
    }
}
