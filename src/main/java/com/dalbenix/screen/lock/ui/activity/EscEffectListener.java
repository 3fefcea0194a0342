/*
 * Handles a pick in the unlock effect dialog: it stores the chosen index, shows its label on the
 * effect row, closes the dialog and logs the choice.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.DialogInterface;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.service.analytics.AnalyticsHelper;
import com.dalbenix.screen.lock.settings.AppSettings;

/**
 * 解锁特效选择监听
 *
 */
class EscEffectListener implements DialogInterface.OnClickListener {

    final UnlockShowActivity activity;

    EscEffectListener(UnlockShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AppSettings.update("unlock_screen_anim_type", which);
        String[] texts = activity.getResources().getStringArray(R.array.lock_esc_array);
        // The label is looked up with AppSettings.unlockAnimType, not with which, so the row shows
        // whatever that field holds after update; the value must be a valid index into
        // lock_esc_array.
        activity.effectItem.setSwitchText(texts[AppSettings.unlockAnimType]);
        dialog.dismiss();

        AnalyticsHelper.recordEvent(activity, "show", "esc_effect_" + which);
    }
}
