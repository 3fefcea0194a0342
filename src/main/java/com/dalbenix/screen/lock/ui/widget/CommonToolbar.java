/*
 * Builds a title bar by inflating common_toolbar into itself, with a back icon (an
 * ImageViewWithRedDot) and a title taken from XML attributes. The constructor only stores the
 * attribute values, because the child views exist only after onFinishInflate inflates the layout.
 * Every setter acts on those children, so calling one before inflation throws a
 * NullPointerException. Setting an ignore listener also makes its container visible.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class CommonToolbar extends RelativeLayout {

    private ImageViewWithRedDot backArrow;
    private TextView titleView;
    private CharSequence title;
    private ViewGroup backContainer;
    private ViewGroup ignoreContainer;
    private Drawable navIcon;

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title and navigation icon are read from appcompat's Toolbar attributes.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        title = a.getText(R.styleable.Toolbar_title);
        navIcon = a.getDrawable(R.styleable.Toolbar_navigationIcon);
        a.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot set to true, the layout's views are appended as children of this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_toolbar, this, true);

        backContainer = (ViewGroup) findViewById(R.id.ct_back_rl);
        backArrow = (ImageViewWithRedDot) findViewById(R.id.ct_back_arrow_iv);
        // A null icon keeps whatever drawable the layout itself sets.
        if (navIcon != null)
            backArrow.setImageDrawable(navIcon);


        titleView = (TextView) findViewById(R.id.ct_title_tv);

        // A missing or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        ignoreContainer = (ViewGroup) findViewById(R.id.title_bar_ignore_parent);
    }

    public void setDotVisible(boolean visible) {
        backArrow.setDotVisible(visible);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        // The listener goes on the container rather than the arrow, so the whole back area
        // responds to taps.
        backContainer.setOnClickListener(listener);
    }

    public void setNavigationIcon(int mipmapRes) {
        backArrow.setImageResource(mipmapRes);
    }

    public void setIgnoreOnClickListener(OnClickListener clickListener){
        ignoreContainer.setVisibility(View.VISIBLE);
        ignoreContainer.setOnClickListener(clickListener);
    }

    /**
     * Takes a string resource id.
     */
    public void setTitle(int resId) {
        this.titleView.setText(resId);
    }

}
