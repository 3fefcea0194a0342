/*
 * Image view that lets GifViewUtils load image resources, background resources and URIs first,
 * falling back to the platform loaders when it declines. The constructors that take attributes
 * read them through GifViewUtils.initImageView and apply the result in a(attributes); the
 * one-argument constructor does neither. Field a comes from freezesAnimation or
 * setFreezesAnimation and decides whether the current drawable and background are written into
 * GifViewSavedState. onRestoreInstanceState hands them back to the same slots.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressWarnings("unused")
public class g extends ImageView {

    /**
     * Read by onSaveInstanceState, and false until it is set.
     */
    private boolean a;

    public g(Context context) {
        super(context);
    }

    public g(Context context, AttributeSet attrs) {
        super(context, attrs);
        GifViewUtils.GifImageViewAttributes attributes = GifViewUtils.initImageView(this, attrs, 0, 0);
        a(attributes);
    }

    public g(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GifViewUtils.GifImageViewAttributes attributes = GifViewUtils.initImageView(this, attrs, defStyle, 0);
        a(attributes);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public g(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        GifViewUtils.GifImageViewAttributes attributes = GifViewUtils.initImageView(this, attrs, defStyleAttr, defStyleRes);
        a(attributes);
    }

    private void a(GifViewUtils.GifImageViewAttributes attributes) {
        a = attributes.freezesAnimation;

        // Only ids above 0 are applied. They go through super, which skips this class's overrides
        // and their GifViewUtils check.
        if (attributes.mSourceResId > 0) {
            super.setImageResource(attributes.mSourceResId);
        }

        if (attributes.mBackgroundResId > 0) {
            super.setBackgroundResource(attributes.mBackgroundResId);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The platform loader runs only when GifViewUtils.setGifImageUri returns false.
        if (!GifViewUtils.setGifImageUri(this, uri)) {
            super.setImageURI(uri);
        }
    }

    @Override
    public void setImageResource(int resourceId) {
        // The boolean selects the target: true for the image and false for the background,
        // matching setBackgroundResource below.
        if (!GifViewUtils.setResource(this, true, resourceId)) {
            super.setImageResource(resourceId);
        }
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        if (!GifViewUtils.setResource(this, false, resourceId)) {
            super.setBackgroundResource(resourceId);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // When a is false, both values passed on are null.
        Drawable drawable = a ? getDrawable() : null;
        Drawable background = a ? getBackground() : null;
        return new GifViewSavedState(super.onSaveInstanceState(), drawable, background);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that onSaveInstanceState here did not make, such as a plain base state, goes
        // straight to the base class.
        if (!GifViewSavedState.class.isInstance(state)) {
            super.onRestoreInstanceState(state);
            return;
        }
        GifViewSavedState savedState = (GifViewSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Index 0 is the drawable and index 1 is the background, the same order in which
        // onSaveInstanceState passed them. Both are restored after the base state.
        savedState.restoreState(getDrawable(), 0);
        savedState.restoreState(getBackground(), 1);

    }

    /**
     * When enabled, the current drawable and background are kept in the saved instance state.
     */
    public void setFreezesAnimation(boolean freezesAnimation) {
        this.a = freezesAnimation;
    }
}
