/*
 * Fixes the dialog style and routes the back key to the subclass, which alone decides whether the
 * dialog closes.
 */
package com.dalbenix.screen.lock.ui.dialog.guide;

import android.app.Dialog;
import android.content.Context;

import com.dalbenix.screen.lock.R;

/**
 * Base of the rating guide dialogs. The back key and touches outside do not close the dialog by
 * themselves: the back key goes to checkAndDismiss, which decides what leaving means.
 */
public abstract class BaseGuideDialog extends Dialog {

    public BaseGuideDialog(Context context) {
        super(context, R.style.bt_dialog);
        setCanceledOnTouchOutside(false);
    }

    protected abstract void checkAndDismiss();

    @Override
    public void onBackPressed() {
        // The base back handling is not called, so the dialog stays open unless checkAndDismiss
        // closes it.
        checkAndDismiss();
    }
}
