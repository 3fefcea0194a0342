/*
 * Walks the password-setting flow across MainActivity, SecureActivity and SecureSettingActivity,
 * building each activity from the intent the previous one started. The chosen kind travels in the
 * data_type extra. Entries go through LockScreenUser, which taps digits or draws on the pattern
 * grid. A saved password ends up as the state of the LockSettings singleton, with a label and an
 * index. setUp clears that state so each test starts with no password, and the tests idle the
 * looper between entries so each one is handled before the next.
 */
package com.dalbenix.screen.lock.ui.setpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.model.task.LockSettingsTask;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.screen.LockScreenUser;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.ui.activity.MainActivity;
import com.dalbenix.screen.lock.ui.activity.SecureActivity;
import com.dalbenix.screen.lock.ui.activity.SecureSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/**
 * Setting a number or a pattern on SecureSettingActivity, and checking the current one before a
 * change, as the home screen and SecureActivity open it.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {

    @Before
    public void setUp() {
        // This static setting is shared by all tests, so it is reset here to keep one test's value
        // from carrying over.
        AppSettings.notraceKeyboard = false;
        // A null state means no password is set; the check-before-change test stores one itself.
        LockSettings.getInstance().setState(null);
    }

    @After
    public void tearDown() {
        LockScreenUser.reset();
    }

    private static Intent nextStarted() {
        // Takes the next recorded activity start off the record, so each call sees a different
        // intent, and returns null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View passwordItem(Activity home) {
        return home.findViewById(R.id.setting_password_lock).findViewById(R.id.item_ripple);
    }

    @Test
    public void numberEnteredTwiceIsSavedAndTheHomeTipFollows() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        passwordItem(home.get()).performClick();
        Activity secure = Robolectric.buildActivity(SecureActivity.class, nextStarted()).setup().get();
        secure.findViewById(R.id.secure_number_password).performClick();
        Intent intent = nextStarted();
        assertEquals("data_type_number", intent.getStringExtra("data_type"));
        Activity activity = Robolectric.buildActivity(SecureSettingActivity.class, intent).setup().get();

        LockScreenUser.tap(activity.getWindow().getDecorView(), "1234");
        // The second entry only counts after the first has been taken, which shows as the prompt
        // asking for the code again.
        Loopers.idleFor(1000);
        assertEquals(activity.getString(R.string.input_again), ((TextView) activity.findViewById(R.id.first_set_pwd_prompt)).getText().toString());
        LockScreenUser.tap(activity.getWindow().getDecorView(), "1234");
        // The screen finishing shows that the matching second entry was saved.
        Loopers.idleUntil(activity::isFinishing);

        assertEquals("1234", LockScreenUser.storedPassword().getLabel());
        // Index 1 marks a number password; the pattern test reads 2 for a pattern.
        assertEquals(1, LockScreenUser.storedPassword().getIndex());
        assertTrue(LockFixture.startedService("action_password_change"));
        // Pausing and resuming the home screen makes it read the new state for the item's tip.
        home.pause().resume();
        TextView tip = home.get().findViewById(R.id.setting_password_lock).findViewById(R.id.switch_text);
        assertEquals(home.get().getString(R.string.secure_number_password_tips), tip.getText().toString());
    }

    @Test
    public void mismatchedNumberIsRefusedAndNothingIsSaved() {
        Activity activity = Robolectric.buildActivity(SecureSettingActivity.class,
                new Intent().putExtra("data_type", "data_type_number")).setup().get();
        View root = activity.getWindow().getDecorView();
        LockScreenUser.tap(root, "1234");
        Loopers.idleFor(1000);
        LockScreenUser.tap(root, "4321");
        Loopers.idleFor(1000);
        assertEquals(activity.getString(R.string.tip_no_the_same_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The state is still null, so nothing was stored after the mismatch.
        assertNull(LockSettings.getInstance().getState());
    }

    @Test
    public void patternNeedsFourPointsAndTheSameTwice() {
        Activity secure = Robolectric.buildActivity(SecureActivity.class).setup().get();
        secure.findViewById(R.id.secure_graphic_password).performClick();
        Activity activity = Robolectric.buildActivity(SecureSettingActivity.class, nextStarted()).setup().get();
        View grid = activity.findViewById(R.id.widget_lock_graphic);
        TextView prompt = activity.findViewById(R.id.first_set_pwd_prompt);

        // Three points are too few: the first prompt stays and nothing is kept.
        LockScreenUser.draw(grid, "123");
        assertEquals(activity.getString(R.string.first_set_graphic_pwd_hint), prompt.getText().toString());
        Loopers.idleFor(1000);
        LockScreenUser.draw(grid, "12369");
        Loopers.idleFor(1000);
        // 12369 was taken as the first pattern and 1236 is the second, which does not match it.
        LockScreenUser.draw(grid, "1236");
        Loopers.idleFor(1000);
        assertEquals(activity.getString(R.string.tip_no_the_same_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The first pattern is still held after the mismatch, so one matching draw completes the
        // setting.
        LockScreenUser.draw(grid, "12369");
        Loopers.idleUntil(activity::isFinishing);
        // A pattern is stored with index 2 and the drawn points as its label.
        assertEquals(2, LockScreenUser.storedPassword().getIndex());
        assertEquals("12369", LockScreenUser.storedPassword().getLabel());
    }

    /** The user leaves while the code or pattern is still being saved: it becomes the lock all the same. */
    @Test
    public void savedAfterTheUserLeftIsStillStored() {
        leaveWhileSaving("data_type_number", root -> LockScreenUser.tap(root, "1234"));
        assertEquals("1234", LockSettings.getInstance().getState().getLabel());
        leaveWhileSaving("data_type_graphic", root -> LockScreenUser.draw(root.findViewById(R.id.widget_lock_graphic), "12369"));
        assertEquals("12369", LockSettings.getInstance().getState().getLabel());
    }

    /** Enters the code twice, leaves the screen before the save task runs, then lets it finish. */
    private static void leaveWhileSaving(String type, Consumer<View> enter) {
        // The state is cleared on every call so that the wait below cannot pass on the state left
        // by the previous call.
        LockSettings.getInstance().setState(null);
        // Holds the background save until the latch is counted down, which only happens after the
        // screen is destroyed.
        CountDownLatch left = Loopers.holdTasks();
        ActivityController<SecureSettingActivity> screen = Robolectric.buildActivity(SecureSettingActivity.class,
                new Intent().putExtra("data_type", type)).setup();
        View root = screen.get().getWindow().getDecorView();
        enter.accept(root);
        Loopers.idleFor(1000);
        enter.accept(root);
        // The screen goes through pause, stop and destroy while the save is still held.
        screen.pause().stop().destroy();
        left.countDown();
        Loopers.idleUntil(() -> LockSettings.getInstance().getState() != null);
    }

    /** With a password set, the home screen asks for it before SecureActivity opens. */
    @Test
    public void currentPasswordIsCheckedBeforeAChange() {
        // Stores 2468 as a number password with index 1 through the settings task, with
        // LockSettings observing the result.
        new LockSettingsTask(1, "2468").addObserver(LockSettings.getInstance()).execute();
        Loopers.idleUntil(() -> LockSettings.getInstance().getState() != null);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        passwordItem(home).performClick();
        Intent intent = nextStarted();
        // With a password set, the item asks for the current one first instead of opening
        // SecureActivity.
        assertEquals("data_type_number_check", intent.getStringExtra("data_type"));
        Activity check = Robolectric.buildActivity(SecureSettingActivity.class, intent).setup().get();

        LockScreenUser.tap(check.getWindow().getDecorView(), "1357");
        // A wrong entry starts nothing and keeps the check screen open.
        assertNull(nextStarted());
        assertFalse(check.isFinishing());
        // Gives the wrong entry half a second to be handled before the right one is tapped.
        Loopers.idleFor(500);
        LockScreenUser.tap(check.getWindow().getDecorView(), "2468");
        // The right entry opens SecureActivity to choose a new password and closes the check
        // screen.
        assertEquals(SecureActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(check.isFinishing());
    }
}
