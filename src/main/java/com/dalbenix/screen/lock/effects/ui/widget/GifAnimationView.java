/*
 * Shows GIFs and keeps the last GifDrawable it was given, so that its corners can be rounded and
 * its animation stopped and rewound.
 */
package com.dalbenix.screen.lock.effects.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifAnimationView extends GifImageView {
    private GifDrawable gifDrawable;

    public GifAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // isInstance is false for null and for other drawable types, so those leave the stored GIF
        // reference unchanged.
        if (GifDrawable.class.isInstance(drawable)) {
            gifDrawable = (GifDrawable) drawable;
        }
    }

    public void setCornerRadius(float corner) {
        // Before any GIF has been set, this does nothing.
        if (gifDrawable != null) {
            gifDrawable.setCornerRadius(corner);
        }
    }

    public void stopAnimation() {
        if (gifDrawable != null) {
            // seekTo(0) is called only while running. stop() runs in every case.
            if (gifDrawable.isRunning()) {
                gifDrawable.seekTo(0);
            }
            gifDrawable.stop();
        }
    }
}
