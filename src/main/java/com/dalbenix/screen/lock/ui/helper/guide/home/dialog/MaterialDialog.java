/*
 * Gives a SlideDialog a fixed layout and binds its content, title, message and button fields, so
 * the inherited title handling and animations act on those views. init runs from the SlideDialog
 * constructor; bannerLayout has no initializer, so the value assigned there is kept.
 */
package com.dalbenix.screen.lock.ui.helper.guide.home.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;

public class MaterialDialog extends SlideDialog {
    private FrameLayout bannerLayout;

    public MaterialDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        setContentView(R.layout.material_dialog_default_layout);
        // setContentView(int) is not one of the overridden forms and leaves contentView unset, so
        // it is assigned here to point the show and dismiss animations at md_dialog_layout.
        contentView = findViewById(R.id.md_dialog_layout);
        bannerLayout = (FrameLayout) findViewById(R.id.fl_banner);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_content);
        positiveButton = (Button) findViewById(R.id.bt_positive);
        negativeButton = (Button) findViewById(R.id.bt_negative);

    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setDismissible(boolean dismissible) {
        setCanceledOnTouchOutside(dismissible);
    }
}
