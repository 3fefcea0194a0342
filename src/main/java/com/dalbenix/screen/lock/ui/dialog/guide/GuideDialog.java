/*
 * The first guide dialog: two buttons whose clicks reach an optional GuideCallback through
 * package-private listener classes that read the package-visible callback field. The buttons are
 * bound in onCreate, so they exist only once the dialog has been created.
 */
package com.dalbenix.screen.lock.ui.dialog.guide;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.dalbenix.screen.lock.R;

public class GuideDialog extends BaseGuideDialog {

    private Button positiveButton;
    private Button negativeButton;
    GuideCallback callback;

    public GuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void checkAndDismiss() {
        // This override reports the outcome as ignored, and does nothing without a callback.
        if (callback != null) {
            callback.onIgnored();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guide);

        positiveButton = (Button) findViewById(R.id.button_positive);
        positiveButton.setOnClickListener(new GuideDialogPositiveListener(this));

        negativeButton = (Button) findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(new GuideDialogNegativeListener(this));
    }

    /**
     * Listeners read the field at click time, so the callback can be set before or after showing.
     */
    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }
}
