/*
 * Row of up to three LauncherItemView cells, found by ids item1 to item3 once the layout is
 * inflated. Setters come in three-, two- and one-argument forms; the shorter title and icon forms
 * hide the unused cells.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbenix.screen.lock.R;

public class HomeGuideLineItem extends RelativeLayout {

    /**
     * These stay null until onFinishInflate, so every setter needs the view to come from XML that
     * holds all three ids.
     */
    private LauncherItemView firstItem;
    private LauncherItemView secondItem;
    private LauncherItemView thirdItem;

    public HomeGuideLineItem(Context context) {
        super(context);
    }

    public HomeGuideLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGuideLineItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        firstItem = (LauncherItemView) findViewById(R.id.item1);
        secondItem = (LauncherItemView) findViewById(R.id.item2);
        thirdItem = (LauncherItemView) findViewById(R.id.item3);
    }

    public void setItemClickListeners(OnClickListener firstListener, OnClickListener secondListener,
            OnClickListener thirdListener) {
        firstItem.setOnClickListener(firstListener);
        secondItem.setOnClickListener(secondListener);
        thirdItem.setOnClickListener(thirdListener);
    }

    /**
     * Unlike the two-value title and icon setters, this leaves the third cell visible; hiding is
     * left to setItemTitles or setItemIcons.
     */
    public void setItemClickListeners(OnClickListener firstListener, OnClickListener secondListener) {
        firstItem.setOnClickListener(firstListener);
        secondItem.setOnClickListener(secondListener);
    }

    //only have one item
    public void setListener(OnClickListener firstListener) {
        firstItem.setOnClickListener(firstListener);
    }

    public void setItemTitles(String firstTitle, String secondTitle, String thirdTitle) {
        firstItem.setAppTitle(firstTitle);
        secondItem.setAppTitle(secondTitle);
        thirdItem.setAppTitle(thirdTitle);
    }

    /**
     * INVISIBLE, not GONE, so the hidden cell still takes up its space in the RelativeLayout.
     */
    public void setItemTitles(String firstTitle, String secondTitle) {
        firstItem.setAppTitle(firstTitle);
        secondItem.setAppTitle(secondTitle);
        thirdItem.setVisibility(View.INVISIBLE);
    }

    /**
     * Single-cell form: sets the first title and hides the second and third cells; pair it with
     * setListener and setIcon.
     */
    public void setTitle(String title) {
        firstItem.setAppTitle(title);
        secondItem.setVisibility(View.INVISIBLE);
        thirdItem.setVisibility(View.INVISIBLE);
    }

    public void setItemIcons(Drawable firstIcon, Drawable secondIcon, Drawable thirdIcon) {
        firstItem.setAppIcon(firstIcon);
        secondItem.setAppIcon(secondIcon);
        thirdItem.setAppIcon(thirdIcon);
    }

    public void setItemIcons(Drawable firstIcon, Drawable secondIcon) {
        firstItem.setAppIcon(firstIcon);
        secondItem.setAppIcon(secondIcon);
        thirdItem.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirrors setTitle; cells hidden by either call are not shown again by the three-value
     * setters, which never set VISIBLE.
     */
    public void setIcon(Drawable firstIcon) {
        firstItem.setAppIcon(firstIcon);
        secondItem.setVisibility(View.INVISIBLE);
        thirdItem.setVisibility(View.INVISIBLE);
    }


}
