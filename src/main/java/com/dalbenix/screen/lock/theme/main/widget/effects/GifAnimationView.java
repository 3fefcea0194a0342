/*
 * Image view that starts a GifDrawable as soon as it is passed to setImageDrawable and keeps a
 * reference to it so corner radius and stopping apply to that drawable.
 */
package com.dalbenix.screen.lock.theme.main.widget.effects;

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
        if (GifDrawable.class.isInstance(drawable)) {
            gifDrawable = (GifDrawable) drawable;
            gifDrawable.start();
        }
    }

    public void setCornerRadius(float cornerRadius) {
        if (gifDrawable != null) {
            gifDrawable.setCornerRadius(cornerRadius);
        }
    }

    public void stopAnimation() {
        if (gifDrawable != null) {
            // A running GIF is rewound to its first frame before stopping, so it restarts from the
            // beginning.
            if (gifDrawable.isRunning()) {
                gifDrawable.seekTo(0);
            }
            gifDrawable.stop();
        }
    }
}
