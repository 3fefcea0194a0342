/*
 * Hosts six quick-setting SwitchViews in a LinearLayout, each paired with a switcher such as
 * WifiToggle or RingSwitcher. After inflation each switch is found by id, given its switcher
 * object and wired to this panel as its click listener. startAll and stopAll pass page visibility
 * to every switch. A click records a tracking event, then advances the tapped switch's status.
 */
package com.dalbenix.screen.lock.theme.main.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.main.MainResources;
import com.dalbenix.screen.lock.theme.main.widget.base.SwitchView;
import com.dalbenix.screen.lock.theme.quicksetting.wifi.AirplaneSwitcher;
import com.dalbenix.screen.lock.theme.quicksetting.wifi.BluetoothSwitcher;
import com.dalbenix.screen.lock.theme.quicksetting.wifi.DataSwitcher;
import com.dalbenix.screen.lock.theme.quicksetting.wifi.LightSwitcher;
import com.dalbenix.screen.lock.theme.quicksetting.wifi.RingSwitcher;
import com.dalbenix.screen.lock.theme.quicksetting.wifi.WifiToggle;

public class SwitcherPanel extends LinearLayout implements View.OnClickListener {

    private SwitchView wifiSwitch;
    private SwitchView bluetoothSwitch;
    private SwitchView dataSwitch;
    private SwitchView airplaneSwitch;
    private SwitchView ringSwitch;
    private SwitchView lightSwitch;

    public SwitcherPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped in the layout editor preview, so the switch fields are bound only at run time on
        // a device.
        if (!isInEditMode()) {

            // Each lookup expects the inflated layout to hold this id, and the cast expects that
            // view to be a SwitchView.
            wifiSwitch = (SwitchView) findViewById(MainResources.IdRes.switch_wifi);
            wifiSwitch.setBaseSwitcher(new WifiToggle(getContext()));
            wifiSwitch.setOnClickListener(this);

            bluetoothSwitch = (SwitchView) findViewById(MainResources.IdRes.switch_bluetooth);
            bluetoothSwitch.setBaseSwitcher(new BluetoothSwitcher(getContext()));
            bluetoothSwitch.setOnClickListener(this);

            dataSwitch = (SwitchView) findViewById(MainResources.IdRes.switch_data);
            dataSwitch.setBaseSwitcher(new DataSwitcher(getContext()));
            dataSwitch.setOnClickListener(this);

            airplaneSwitch = (SwitchView) findViewById(MainResources.IdRes.switch_airplane);
            airplaneSwitch.setBaseSwitcher(new AirplaneSwitcher(getContext()));
            airplaneSwitch.setOnClickListener(this);

            ringSwitch = (SwitchView) findViewById(MainResources.IdRes.switch_ring);
            ringSwitch.setBaseSwitcher(new RingSwitcher(getContext()));
            ringSwitch.setOnClickListener(this);

            lightSwitch = (SwitchView) findViewById(MainResources.IdRes.switch_light);
            lightSwitch.setBaseSwitcher(new LightSwitcher(getContext()));
            lightSwitch.setOnClickListener(this);
        }
    }

    /**
     * Must run after onFinishInflate, since it uses the six fields bound there. stopAll has the
     * same requirement and mirrors this method switch by switch.
     */
    public void startAll() {
        wifiSwitch.onPageShown();
        bluetoothSwitch.onPageShown();
        dataSwitch.onPageShown();
        airplaneSwitch.onPageShown();
        ringSwitch.onPageShown();
        lightSwitch.onPageShown();
    }

    public void stopAll() {
        wifiSwitch.onPageHidden();
        bluetoothSwitch.onPageHidden();
        dataSwitch.onPageHidden();
        airplaneSwitch.onPageHidden();
        ringSwitch.onPageHidden();
        lightSwitch.onPageHidden();
    }

    @Override
    public void onClick(View view) {
        // Only SwitchView clicks are handled; any other view passed here is ignored.
        if (SwitchView.class.isInstance(view)) {
            // The event is labelled with the clicked view's class simple name. After that,
            // advanceStatus gets false only for the ring switch and true for the other five.
            LockBroadcasts.sendTrackEvent(getContext(), "default_theme_switch_settings",
                                          view.getClass().getSimpleName());
            ((SwitchView) view).advanceStatus(ringSwitch != view);
        }
    }
}
