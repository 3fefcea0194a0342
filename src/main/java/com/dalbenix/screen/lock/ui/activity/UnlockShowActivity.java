/*
 * Unlock settings screen with two rows: the effect row shows the saved effect name and opens a
 * single choice dialog, and the sound row opens SoundSetActivity. Clicks from both rows and from
 * the toolbar's navigation button all arrive in onClick, which tells them apart by view identity.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

/**
 * 解锁设置界面
 */
public class UnlockShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible so EscEffectListener can update its label after a new effect is picked.
     */
    SettingItemView effectItem;

    private SettingItemView soundItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unlock_show);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        effectItem = (SettingItemView) findViewById(R.id.setting_unlock_effects);
        String[] texts = this.getResources().getStringArray(R.array.lock_esc_array);
        // AppSettings.unlockAnimType is used directly as an index, so it must lie within
        // lock_esc_array.
        effectItem.setSwitchText(texts[AppSettings.unlockAnimType]);
        effectItem.setOnClickListener(this);

        soundItem = (SettingItemView) findViewById(R.id.setting_unlock_sound);
        soundItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == effectItem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.setting_unlock_effects_tips);
            // The saved effect is pre-checked, and a pick is handled by EscEffectListener.
            builder.setSingleChoiceItems(R.array.lock_esc_array, AppSettings.unlockAnimType, new EscEffectListener(this));
            builder.setNegativeButton(R.string.cancel, new UnlockDismissListener(this));
            builder.show();
        } else if (v == soundItem) {
            startActivity(new Intent(this, SoundSetActivity.class));
        } else {
            // Any other view, here the toolbar navigation button, acts as back.
            onBackPressed();
        }
    }
}
