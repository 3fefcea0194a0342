/*
 * Content view of the guide dialog, inflated by HomeGuideHelper, that exposes only its button's
 * click listener.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

/**
 * 桌面权限开启引导界面
 */
public class HomeGuideView extends RelativeLayout {

    /**
     * Null until onFinishInflate binds R.id.button, so setButtonClickListener works only on a view
     * inflated from a layout containing that id.
     */
    private TextView guideButton;

    public HomeGuideView(Context context) {
        super(context);
    }

    public HomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        guideButton = (TextView) findViewById(R.id.button);
    }

    public void setButtonClickListener(View.OnClickListener clickListener) {
        guideButton.setOnClickListener(clickListener);
    }
}
