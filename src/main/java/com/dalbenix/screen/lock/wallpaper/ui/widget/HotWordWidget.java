/*
 * Shows one keyword in the webset_title text view and reports it to a registered listener when any
 * part of the layout is clicked.
 */
package com.dalbenix.screen.lock.wallpaper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class HotWordWidget extends RelativeLayout implements View.OnClickListener {

    private TextView keywordView;

    public HotWordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // keywordView is set only here, so setKeyWord works only after the layout has been
        // inflated.
        keywordView = (TextView) findViewById(R.id.webset_title);
        setOnClickListener(this);
    }

    private OnHotWordClickListener listener;

    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }

    public void setKeyWord(String keyWord) {
        keywordView.setText(keyWord);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The word is read back from the text view, so it is whatever setKeyWord last set, or
            // the inflated text if setKeyWord was never called.
            listener.onHotWordClick(keywordView.getText().toString());
        }
    }

    public interface OnHotWordClickListener {
        void onHotWordClick(String keyWord);
    }
}
