/*
 * Lets the user choose no lock-screen player, the system player or the app's own player, stored as
 * AppSettings.musicType values 0, 1 and 3. Each option click writes the new type through
 * AppSettings.update and then re-reads AppSettings.musicType to sync the checks, so the checks
 * follow the stored setting rather than the click. The play-list section below the options is
 * shown only for value 3. It fades in or out over 300 ms when the change comes from a click. The
 * player_list row opens MusicChoiceActivity, and any other click, such as the toolbar navigation,
 * finishes the activity.
 */
package com.dalbenix.screen.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.ui.BaseActivity;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

public class MusicSettingsActivity extends BaseActivity implements View.OnClickListener {

    private CheckedTextView notUsePlayerCheck;
    private CheckedTextView usePlaySystemCheck;
    private CheckedTextView usePlaySelfCheck;
    private SettingItemView playerListItem;

    LinearLayout playListSettingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shares this listener, and its navigation click falls to the default branch
        // of onClick.
        toolbar.setNavigationOnClickListener(this);

        notUsePlayerCheck = (CheckedTextView) findViewById(R.id.not_use_player);
        notUsePlayerCheck.setOnClickListener(this);

        usePlaySelfCheck = (CheckedTextView) findViewById(R.id.use_play_self);
        usePlaySelfCheck.setOnClickListener(this);

        usePlaySystemCheck = (CheckedTextView) findViewById(R.id.use_play_system);
        usePlaySystemCheck.setOnClickListener(this);

        playerListItem = (SettingItemView) findViewById(R.id.player_list);
        playerListItem.setOnClickListener(this);

        playListSettingLayout = (LinearLayout) findViewById(R.id.play_list_setting);

        updatePlayerType(false);
    }

    /**
     * Syncs the three checks with AppSettings.musicType. Any other value leaves the checks and the
     * list unchanged. onCreate passes false so the screen opens without a fade.
     */
    private void updatePlayerType(boolean animation) {
        switch (AppSettings.musicType) {
            case 0:
                notUsePlayerCheck.setChecked(true);
                usePlaySelfCheck.setChecked(false);
                usePlaySystemCheck.setChecked(false);

                setPlayListVisible(false, animation);
                break;
            case 1:
                notUsePlayerCheck.setChecked(false);
                usePlaySystemCheck.setChecked(true);
                usePlaySelfCheck.setChecked(false);

                setPlayListVisible(false, animation);
                break;
            case 3:
                notUsePlayerCheck.setChecked(false);
                usePlaySystemCheck.setChecked(false);
                usePlaySelfCheck.setChecked(true);

                setPlayListVisible(true, animation);
                break;
        }
    }

    /**
     * Returns early when the layout is already in the target state, so repeated calls do not start
     * another fade. A fade still running is ended first, so its end state is the one checked.
     */
    private void setPlayListVisible(boolean show, boolean animation) {
        playListSettingLayout.animate().cancel();
        if (show && playListSettingLayout.getVisibility() == View.VISIBLE) {
            return;
        } else if (!show && playListSettingLayout.getVisibility() == View.GONE) {
            return;
        }

        if (show) {
            // 弹出播放列表
            if (animation) {
                // Only alpha is animated here; unlike the non-animated branch, this path does not
                // call setVisibility itself.
                playListSettingLayout.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(new MusicSettingsShowAnimator(this))
                    .start();
            } else {
                playListSettingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 隐藏播放列表
            if (animation) {
                playListSettingLayout.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new MusicSettingsHideAnimator(this))
                    .start();
            } else {
                // Resetting alpha to 1 after hiding means a later non-animated show, which only
                // sets VISIBLE, is not left transparent after an earlier fade to 0.
                playListSettingLayout.setVisibility(View.GONE);
                playListSettingLayout.setAlpha(1f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_use_player:
                // Each option writes only when the type actually changes, so clicking the option
                // that is already checked neither saves nor animates.
                if (AppSettings.musicType != 0) {
                    // updatePlayerType reads AppSettings.musicType, so it relies on update having
                    // already stored the new value.
                    AppSettings.update("settings_music_type", 0);
                    updatePlayerType(true);
                }
                break;
            case R.id.use_play_system:
                if (AppSettings.musicType != 1) {
                    AppSettings.update("settings_music_type", 1);
                    updatePlayerType(true);
                }
                break;
            case R.id.use_play_self:
                if (AppSettings.musicType != 3) {
                    AppSettings.update("settings_music_type", 3);
                    updatePlayerType(true);
                }
                break;
            case R.id.player_list:
                // 进入选择播放器
                startActivity(new Intent(this, MusicChoiceActivity.class));
                break;
            // Any view without one of the ids above, such as the toolbar navigation button, closes
            // the screen.
            default:
                finish();
                break;
        }
    }
}
