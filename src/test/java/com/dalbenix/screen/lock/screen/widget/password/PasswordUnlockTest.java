/*
 * Checks the password panel that the slide up shows, using LockScreenUser to start the lock, slide
 * and tap or draw codes. A wrong code shows the error drawables and vibrates, and after a delay
 * the pad or grid returns to normal while the lock stays. The right code detaches the lock. setUp
 * turns off the no-trace keyboard and intruder photos and turns on vibration, and the shuffling
 * test turns the keyboard back on before the lock is started.
 */
package com.dalbenix.screen.lock.screen.widget.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.screen.LockScreenUser;
import com.dalbenix.screen.lock.screen.widget.ScreenLockViewGroup;
import com.dalbenix.screen.lock.settings.AppSettings;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unlocking with the password on the lock screen: the panel that the slide up shows, the number
 * pad and the pattern grid, wrong and right codes, and the stored password after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordUnlockTest {

    @Before
    public void setUp() {
        LockScreenUser.prepare();
        AppSettings.notraceKeyboard = false;
        AppSettings.vibrationEnabled = true;
        // Intruder photos off, so wrong codes here take no pictures.
        AppSettings.breakInOpen = false;
    }

    @After
    public void tearDown() {
        LockScreenUser.reset();
    }

    /**
     * Returns the resource id the cell's drawable was created from, which tells the normal and
     * error looks apart.
     */
    private static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void numberPadRefusesAWrongCodeAndUnlocksWithTheRightOne() {
        LockScreenUser.storePassword(1, "1234");
        ScreenLockViewGroup lock = LockScreenUser.start();
        LockScreenUser.slideUp();
        View panel = lock.findViewById(R.id.locker_password_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View dots = panel.findViewById(R.id.lock_number_password_selector);

        LockScreenUser.tap(panel, "1111");
        // the error look and the vibration; the shake ends by clearing the pad
        assertEquals(R.drawable.screen_locker_number_pwd_selector_error, imageRes(dots.findViewById(R.id.number_pwd_1)));
        Vibrator vibrator = (Vibrator) AppHelper.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // 500 ms covers the shake, after which the pad is cleared.
        Loopers.idleFor(500);
        assertEquals(R.drawable.screen_locker_number_pwd_selector_normal, imageRes(dots.findViewById(R.id.number_pwd_1)));
        assertTrue(lock.isAttachedToWindow());

        // back hides the panel; the next slide shows it again
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.getVisibility());
        LockScreenUser.slideUp();
        LockScreenUser.tap(panel, "1234");
        Loopers.idleFor(1000);
        assertFalse(lock.isAttachedToWindow());
    }

    /** The pattern saved in an earlier run is asked for after the program starts again. */
    @Test
    public void patternFromTheLastRunIsAskedForAfterARestart() {
        // Type 2 is the pattern; the code passes through cells 1, 4, 7, 8 and 9 in
        // LockScreenUser.draw's numbering.
        LockScreenUser.storePassword(2, "14789");
        ScreenLockViewGroup lock = LockScreenUser.start();
        LockScreenUser.slideUp();
        // the grid that the panel inflated: the parent of its rows
        View grid = (View) lock.findViewById(R.id.layout1).getParent();
        View point1 = grid.findViewById(R.id.graphic1).findViewById(R.id.locker_pwd_graphic_cell);

        // Stops one cell short, so it is a wrong pattern.
        LockScreenUser.draw(grid, "1478");
        assertEquals(R.drawable.screen_locker_graphic_error, imageRes(point1));
        assertTrue(lock.isAttachedToWindow());
        // 700 ms lets the error look go back to normal.
        Loopers.idleFor(700);
        assertEquals(R.drawable.screen_locker_graphic_normal, imageRes(point1));

        LockScreenUser.draw(grid, "14789");
        Loopers.idleFor(1000);
        assertFalse(lock.isAttachedToWindow());
    }

    /** With the no-trace keyboard on, the pad shows each digit once in a shuffled order. */
    @Test
    public void noTraceKeyboardShufflesTheDigits() {
        // Set before start so the pad is built shuffled.
        AppSettings.notraceKeyboard = true;
        LockScreenUser.storePassword(1, "2580");
        ScreenLockViewGroup lock = LockScreenUser.start();
        LockScreenUser.slideUp();
        Set<Integer> shown = new HashSet<>();
        boolean moved = false;
        for (int digit = 0; digit < 10; digit++) {
            // NUMBER_KEYS[digit] is the key at that position; getValue is the digit it shows.
            int value = ((LockerNumberPasswordCell) lock.findViewById(LockScreenUser.NUMBER_KEYS[digit])).getValue();
            shown.add(value);
            moved |= value != digit;
        }
        // Ten distinct values mean every digit appears once, and moved shows the order differs
        // from 0 to 9.
        assertEquals(10, shown.size());
        assertTrue(moved);
        // The same tap call enters the code on the shuffled pad and unlocks.
        LockScreenUser.tap(lock, "2580");
        Loopers.idleFor(1000);
        assertFalse(lock.isAttachedToWindow());
    }
}
