/*
 * A test of the unlock-effect screen, together with row helpers that SoundSetActivityTest also
 * uses. A row is tapped through its ripple child, and the fixture's idle runs any posted work. A
 * choice dialog's item is then clicked by position, and the row's switch_text label shows the
 * result. The test picks an effect, checks where it is stored and the refresh service, then shows
 * the lock and unlocks it to see the effect played. It ends by checking that cancel keeps the
 * choice and that the sound row opens the sound screen.
 */
package com.dalbenix.screen.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The unlock effect chosen on its screen is stored and played at the next unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockShowActivityTest {

    /** Taps a settings row as the user does (the row's ripple layout takes the click). */
    static void tap(View item) {
        // Idling after the click lets dialogs and stored values settle before the caller reads
        // them.
        item.findViewById(R.id.item_ripple).performClick();
        LockFixture.idle();
    }

    static String label(View item) {
        // The label shows the row's current choice, such as "无" or "3D".
        return ((TextView) item.findViewById(R.id.switch_text)).getText().toString();
    }

    /** Opens the row's choice dialog and picks an item. */
    static AlertDialog chooseIn(View item, int which) {
        tap(item);
        // Assumes the tap opened a support-library AlertDialog as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(dialog, which);
        return dialog;
    }

    static void pick(AlertDialog dialog, int which) {
        ListView list = dialog.getListView();
        // The position is also passed as the item id, and the child at that position must already
        // be laid out.
        list.performItemClick(list.getChildAt(which), which, which);
        LockFixture.idle();
    }

    @Test
    public void chosenEffectIsStoredAndPlaysAtTheNextUnlock() {
        LockFixture f = new LockFixture().lock(true);
        UnlockShowActivity activity = Robolectric.buildActivity(UnlockShowActivity.class).setup().get();
        View effect = activity.findViewById(R.id.setting_unlock_effects);
        assertEquals("无", label(effect));

        // Item 5 is the effect labelled "3D". The same number 5 is what gets stored.
        AlertDialog dialog = chooseIn(effect, 5);
        // Picking an item closes the dialog without a confirm button.
        assertFalse(dialog.isShowing());
        assertEquals("3D", label(effect));
        assertEquals(5, f.app.getSharedPreferences("sp_default_settings_multi_process", 0)
                .getInt("unlock_screen_anim_type", -1));
        // The refresh intent names the changed preference key in its "data" extra.
        Intent refresh = f.runUiService();
        assertEquals("unlock_screen_anim_type", refresh.getStringExtra("data"));

        f.showLock();
        View content = LockHost.getInstance().getView().findViewById(R.id.main_layout);
        // Clearing earlier animations means the first recorded one is the one the unlock starts.
        shadowOf(content).clearAnimations();
        LockBroadcasts.sendUnlockBehavior(f.app, null, null);
        LockFixture.idle();
        assertEquals("Flip3DAnimation", shadowOf(content).getAnimations().get(0).getClass().getSimpleName());
        // After the animation the lock is no longer shown.
        assertFalse(f.lockShown());

        // Cancel keeps the effect; the sound row opens the sound settings.
        tap(effect);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LockFixture.idle();
        // The static setting still holds 5 after cancel.
        assertEquals(5, AppSettings.unlockAnimType);
        tap(activity.findViewById(R.id.setting_unlock_sound));
        // The activity started from the sound row is read from the activity's own shadow.
        assertEquals(SoundSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
