/*
 * A plain ImageView subclass with only the code constructor, so it cannot be inflated from XML.
 */
package com.dalbenix.screen.lock.service.ads.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * One banner image of an ad.
 */
public class AdImageView extends ImageView {

    public AdImageView(Context context) {
        super(context);
    }
}
