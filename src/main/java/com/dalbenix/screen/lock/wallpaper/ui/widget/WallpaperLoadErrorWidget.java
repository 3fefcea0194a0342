/*
 * Shows one of two error states chosen by setType and turns clicks into listener calls. The stored
 * type decides what the retry button does: type 1 opens settings and type 2 retries. The down view
 * and feedback views call their own listener methods whatever the type is. Any click made while a
 * listener is set hides the widget again.
 */
package com.dalbenix.screen.lock.wallpaper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class WallpaperLoadErrorWidget extends LinearLayout implements View.OnClickListener {

    private TextView messageView;
    private Button retryButton;

    private OnLoadErrorListener listener;
    /**
     * Stays 0 until setType is called. With 0, a retry click calls nothing but still hides the
     * widget.
     */
    private int type;

    public WallpaperLoadErrorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        messageView = (TextView) findViewById(R.id.error_msg);
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        findViewById(R.id.down_view).setOnClickListener(this);
        findViewById(R.id.error_feedback).setOnClickListener(this);
    }

    public void setOnLoadErrorListener(OnLoadErrorListener listener) {
        this.listener = listener;
    }

    // 1: network error, 2: request error
    public void setType(int type) {
        this.type = type;

        // Any value other than 1 or 2 leaves the message and button text as they were. The widget
        // still becomes visible, and the value is stored for onClick and isNetworkError.
        switch (type) {
            case 1:
                messageView.setText(R.string.error_network_message);
                retryButton.setText(R.string.error_setting);
                break;
            case 2:
                messageView.setText(R.string.error_request_title);
                retryButton.setText(R.string.error_network_refresh);
                break;
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing at all, and the widget stays visible.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.retry_button:
                    switch (type) {
                        case 1:
                            listener.onOpenSettings();
                            break;
                        case 2:
                            listener.onRetry();
                            break;
                    }
                    break;
                case R.id.down_view:
                    listener.onDownViewClick();
                    break;
                case R.id.error_feedback:
                    listener.onFeedbackClick();
                    break;
            }
            setVisibility(GONE);
        }
    }

    public boolean isNetworkError() {
        return type == 1;
    }

    public interface OnLoadErrorListener {

        void onOpenSettings();

        void onRetry();

        void onDownViewClick();

        void onFeedbackClick();
    }
}
