/*
 * Drawer entry that inflates widget_drawer_item and fills in its icon, title and red-dot state
 * from drawer_item attributes read in the constructor. After inflation the inner
 * ImageViewWithRedDot holds the dot state, so the dot methods work only after onFinishInflate.
 */
package com.dalbenix.screen.lock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class NavigationItem extends RelativeLayout {

    private String title;
    private int iconRes;
    private boolean dotVisible;

    private ImageViewWithRedDot iconView;
    private TextView titleView;


    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.drawer_item);
        // The title may be a string resource reference or a literal. The resource is tried first,
        // and getString is used as the fallback when the id is 0 or the resource text is empty.
        int titleRes = a.getResourceId(R.styleable.drawer_item_title, 0);
        if (titleRes != 0) {
            title = getResources().getString(titleRes);
        }
        if (TextUtils.isEmpty(title))
            title = a.getString(R.styleable.drawer_item_title);
        iconRes = a.getResourceId(R.styleable.drawer_item_itemIcon, 0);
        dotVisible = a.getBoolean(R.styleable.drawer_item_dotVisible, false);
        a.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.widget_drawer_item, this, true);

        iconView = (ImageViewWithRedDot) findViewById(R.id.drawer_icon);
        titleView = (TextView) findViewById(R.id.drawer_title);

        if (iconRes != 0)
            iconView.setImageResource(iconRes);
        // This is always applied, so the attribute default of false hides the dot even though the
        // icon view itself defaults to showing it.
        iconView.setDotVisible(dotVisible);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    public boolean isDotVisible() {
        return iconView.isDotVisible();
    }

    public void setDotVisible(boolean visible) {
        this.iconView.setDotVisible(visible);
    }
}
