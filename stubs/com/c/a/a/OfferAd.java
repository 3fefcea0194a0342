package com.c.a.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the offer-wall ("waps") SDK's native ad data: icon, id, title, description and the
 * banner image URLs.
 */
public class OfferAd {

    private final Bitmap icon;
    private final String id;
    private final String title;
    private final String description;
    private final String[] imageUrls;

    public OfferAd(Bitmap icon, String id, String title, String description, String[] imageUrls) {
        this.icon = icon;
        this.id = id;
        this.title = title;
        this.description = description;
        this.imageUrls = imageUrls;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }
}
