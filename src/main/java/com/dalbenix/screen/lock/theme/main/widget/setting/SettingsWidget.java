/*
 * Wires the inflated children together. The SwitcherPanel's toggles start and stop with the page's
 * UI-monitor calls. A tap on CleanView saves free memory and hands the view to CleanController.
 * Back presses go to the controller first.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalbenix.screen.lock.theme.base.ScreenLifecycleRelativeLayout;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.controller.CleanController;

/**
 * The settings page: the quick toggles, which follow the phone's state while the page shows, and
 * the memory cleaner.
 */
public class SettingsWidget extends ScreenLifecycleRelativeLayout implements View.OnClickListener {

    private SwitcherPanel switcherPanel;
    private CleanView cleanView;
    private CleanController cleanController;

    public SettingsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        switcherPanel = (SwitcherPanel) findViewById(MainResources.IdRes.switcher_panel);
        cleanView = (CleanView) findViewById(MainResources.IdRes.view_clean);
        cleanView.setOnClickListener(this);
        // Created only after the children are found; it is given this page.
        cleanController = new CleanController(this);
    }

    @Override
    public void startUiMonitor() {
        super.startUiMonitor();
        switcherPanel.startAll();
        // The memory ring is re-read on every start, so it is current each time the page shows.
        cleanView.refresh();
    }

    @Override
    public void stopUiMonitor() {
        super.stopUiMonitor();
        switcherPanel.stopAll();
    }

    @Override
    public void onClick(View v) {
        if (v == cleanView) {
            // Must come before the controller starts, so getCleanedMemory compares against memory
            // from before the clean.
            cleanView.recordMemory();
            cleanController.startCleanAnimation(cleanView);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back first closes the clean result.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && cleanController.dismissCleanUi()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
