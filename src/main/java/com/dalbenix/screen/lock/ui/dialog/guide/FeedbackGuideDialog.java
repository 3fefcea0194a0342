/*
 * A two-button dialog whose clicks are forwarded, through two package-private listener classes, to
 * an optional GuideCallback. The callback field is package-visible so those listeners can read it.
 * Views are bound in onCreate, so the buttons exist only once the dialog has been created.
 */
package com.dalbenix.screen.lock.ui.dialog.guide;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.dalbenix.screen.lock.R;

public class FeedbackGuideDialog extends BaseGuideDialog {

    private Button positiveButton;
    private Button negativeButton;
    GuideCallback callback;

    public FeedbackGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void checkAndDismiss() {
        // This override reports the outcome as ignored, and does nothing if no callback was set.
        if (callback != null) {
            callback.onIgnored();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guide_feedback);

        positiveButton = (Button) findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(new FeedbackGuidePositiveListener(this));

        negativeButton = (Button) findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(new FeedbackGuideNegativeListener(this));
    }

    /**
     * Listeners read the field at click time, so the callback can be set before or after the
     * dialog is shown.
     */
    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }
}
