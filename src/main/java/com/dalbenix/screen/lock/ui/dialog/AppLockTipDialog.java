/*
 * Shows a fixed-size dialog that hands control to an overlay-permission guide. Tapping the content
 * area asks the guide to show itself, and cancelling the dialog stops the guide. checkAndDismiss
 * stops the guide, then either shows a toast or closes the dialog, depending on whether the guide
 * reports its condition met.
 */
package com.dalbenix.screen.lock.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.util.DrawUtils;
import com.dalbenix.screen.lock.ui.helper.guide.OverlayPermissionGuide;

/**
 * 加锁提醒对话框
 *
 */
public class AppLockTipDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private Activity activity;
    private LinearLayout contentLayout;
    private OverlayPermissionGuide guide;

    public AppLockTipDialog(Activity activity, OverlayPermissionGuide guide) {
        super(activity, R.style.bt_dialog);
        this.activity = activity;
        this.guide = guide;

        setContentView(R.layout.dialog_app_lock_tip);
        // The window size is set after setContentView; 310 by 370 dp are converted to pixels by
        // DrawUtils.
        getWindow().setLayout(DrawUtils.dpToPx(310.0F), DrawUtils.dpToPx(370.0F));
        setCanceledOnTouchOutside(false);

        // The whole content layout acts as a single click target.
        contentLayout = (LinearLayout) findViewById(R.id.rv_blue);
        contentLayout.setOnClickListener(this);

        setOnCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        guide.showGuideIfNeeded();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        guide.stop();
    }

    /**
     * Whenever activity is set, the guide is stopped first. The dialog stays open with a toast
     * while the condition is unmet, and dismiss runs only while the dialog is showing.
     */
    public void checkAndDismiss() {
        if (activity != null) {
            guide.stop();
            if (!guide.isConditionMet()) {
                Toast.makeText(activity, R.string.open_lock_fair_toast, Toast.LENGTH_SHORT).show();
            } else if (isShowing()) {
                dismiss();
            }
        }
    }

}
