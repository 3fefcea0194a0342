/*
 * Guides the user to grant the overlay permission. showGuideIfNeeded opens the settings page,
 * starts the inherited polling and, 200 ms later, shows a guide toast at the bottom of the screen
 * through ShowGuideTask. The polling starts the class given to the constructor once
 * canDrawOverlays turns true.
 */
package com.dalbenix.screen.lock.ui.helper.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.ui.widget.ToastWindow;

public class OverlayPermissionGuide extends PollingStarter {
    /**
     * Holds the result of openPermissionSettings, which decides the toast's text, close icon and
     * duration.
     */
    private boolean openedSettings;
    ToastWindow toast;

    public OverlayPermissionGuide(Context context, Class cls) {
        super(context, cls);
    }

    @Override
    public boolean isConditionMet() {
        return OverlayPermissionUtils.canDrawOverlays(context);
    }

    public boolean showGuideIfNeeded() {
        // Returns true only when the settings page was launched without an exception. Returns
        // false when the permission is already granted or something throws.
        if (!isConditionMet()) {
            try {
                openedSettings = OverlayPermissionUtils.openPermissionSettings(context);
                start();
                AppHelper.postDelayed(new ShowGuideTask(this), 200L);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    final void showGuideToast() {
        toast = new ToastWindow();
        toast.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toast.setAnimations(R.style.toast_guide_permission);
        View view = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.activity_permission_alert_setting, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new CloseGuideClickListener(this));
        toast.setGravity(Gravity.BOTTOM);
        // If the overlay page itself was opened, shows the grant instructions for 5 s with a close
        // icon; otherwise keeps the layout's text for 2 s and hides the icon.
        if (openedSettings) {
            ((TextView) view.findViewById(R.id.message)).setText(R.string.grant_permission_guide);
            toast.setDuration(5000);
        } else {
            view.findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            toast.setDuration(2000);
        }

        toast.setView(view);
        toast.show();
    }

    public void dismissGuide(){
        if (toast != null)
            toast.hide();
    }
}
