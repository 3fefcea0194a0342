/*
 * Popup layout whose two content TextViews hold HTML markup as text, re-parsed on inflation so the
 * markup renders as styling.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class HomeGuidePopupWindowView extends RelativeLayout {

    public HomeGuidePopupWindowView(Context context) {
        super(context);
    }
    public HomeGuidePopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGuidePopupWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        TextView contentTv1 = (TextView) findViewById(R.id.home_guide_content1);
        // toString() drops any spans already on the text, so only markup written literally in the
        // string takes effect.
        CharSequence text = contentTv1.getText();
        contentTv1.setText(Html.fromHtml(text.toString()));

        // Same step for the second id; both ids must be present in the inflated layout.
        TextView contentTv2 = (TextView) findViewById(R.id.home_guide_content2);
        CharSequence text2 = contentTv2.getText();
        contentTv2.setText(Html.fromHtml(text2.toString()));
    }

}
