/*
 * One launcher cell with an icon and a title, filled in by HomeGuideLineItem's setters.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class LauncherItemView extends RelativeLayout {

    /**
     * Both are bound from app_icon and app_title in onFinishInflate; before that, or in a layout
     * lacking those ids, setAppIcon and setAppTitle dereference null.
     */
    private ImageView appIcon;
    private TextView appTitle;

    public LauncherItemView(Context context) {
        super(context);
    }

    public LauncherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        appIcon = (ImageView) findViewById(R.id.app_icon);
        appTitle = (TextView) findViewById(R.id.app_title);
    }

    public void setAppIcon(Drawable drawable) {
        appIcon.setImageDrawable(drawable);
    }

    /**
     * Sets the title only; the cell's visibility is controlled from HomeGuideLineItem.
     */
    public void setAppTitle(String title) {
        appTitle.setText(title);
    }

}
