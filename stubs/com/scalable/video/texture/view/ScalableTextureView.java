/*
 * Stand-in for ScalableTextureView (a TextureView that scales its video to the view; its library
 * is served by no registry). Both VideoPlayerViews (effects and the lock-screen effect widget)
 * extend it and only choose the scale type; no caller gives it a video size to scale by.
 */
package com.scalable.video.texture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class ScalableTextureView extends TextureView {
    private ScaleType scaleType;

    public ScalableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public enum ScaleType {
        CENTER_CROP
    }
}
