/*
 * Drives the rate-and-feedback guide through a real MainActivity under Robolectric and checks what
 * it shows and what it stores in GuidePreferences. Each test first gets GuideController to show
 * its opening dialog. That happens either through the activity's own resume after the arming flag
 * is set, or through a direct setAutoShow call. The test then clicks buttons with press and reads
 * the next dialog, the started intent or the stored mode. setUp registers a market package and
 * resets the stored mode and arming flag, and tearDown does so again, because GuidePreferences is
 * one shared instance whose values would otherwise carry from one test into the next.
 */
package com.dalbenix.screen.lock.ui.dialog.guide.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.ui.activity.MainActivity;
import com.dalbenix.screen.lock.ui.activity.MainActivityTest;
import com.dalbenix.screen.lock.ui.dialog.guide.FeedbackGuideDialog;
import com.dalbenix.screen.lock.ui.dialog.guide.GuideDialog;
import com.dalbenix.screen.lock.ui.dialog.guide.MarkAgainGuideDialog;
import com.dalbenix.screen.lock.ui.dialog.guide.MarkGuideDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Issue 3, job 4: the rate and feedback guide, from the drawer (manual) and on the home screen's
 * resume (auto), with the progress it keeps in GuidePreferences.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideControllerTest {
    /**
     * Package name the tests register as the app market; the guide's market intent must be
     * addressed to it, and noMarketNoGuide removes it again.
     */
    private static final String MARKET = "com.tencent.android.qqdownloader";

    private GuidePreferences prefs;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivityTest.installMarket(MARKET);
        prefs = GuidePreferences.getInstance(RuntimeEnvironment.getApplication());
        // Every test starts from the initial mode and disarmed, so a dialog appears only when a
        // test arms the guide or asks for it.
        prefs.setAutoGuideShowMode(GuidePreferences.MODE_INITIAL);
        prefs.setAutoGuideNeedShow(false);
    }

    @After
    public void tearDown() {
        prefs.setAutoGuideShowMode(GuidePreferences.MODE_INITIAL);
        prefs.setAutoGuideNeedShow(false);
        MainActivityTest.installMarket(null);
    }

    /**
     * Clicks the given button on the most recent dialog and runs the main looper until idle, so
     * that the click's follow-up (next dialog, started activity, stored mode) has happened. It
     * returns whatever dialog is now latest, which is the same dialog if the click opened none.
     */
    private static Dialog press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Creates, starts and resumes a MainActivity; its resume is where an armed auto guide gets
     * scheduled.
     */
    private static Activity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void autoGuideOnResumeLeadsToTheMarket() {
        prefs.setAutoGuideNeedShow(true);
        Activity main = home();
        // Waits past the guide's start delay; every test uses 2100 ms, so the delay in
        // GuideController has to stay under that for a dialog to be seen.
        Loopers.idleFor(2100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
        // Showing the guide clears the arming flag, so a later resume would not show it again.
        assertFalse("shown once per arming", prefs.isAutoGuideNeedShow());

        // The first positive press goes from the opening guide to the rating prompt, and the
        // second leads out of the app to the market.
        assertTrue(press(R.id.button_positive) instanceof MarkGuideDialog);
        press(R.id.button_positive);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(MARKET, market.getPackage());
        // The market intent names the market package and points at this app's own details page,
        // built from the activity's package name.
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        // An auto run keeps the mode as it was.
        assertEquals(GuidePreferences.MODE_INITIAL, prefs.getAutoGuideShowMode());
    }

    @Test
    public void manualGuideRecordsWhatTheUserChose() {
        Activity main = home();
        // setAutoShow(false) is the drawer path: the dialog shows at once with no arming, and the
        // user's choice is written into the stored mode.
        new GuideController(main).setAutoShow(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(press(R.id.button_positive) instanceof MarkGuideDialog);
        // Declining the rating prompt stores MODE_MARK_GIVE_UP, the mode that later gives the
        // mark-again dialog in autoRunFollowsTheStoredMode.
        press(R.id.button_negative);
        assertEquals(GuidePreferences.MODE_MARK_GIVE_UP, prefs.getAutoGuideShowMode());

        new GuideController(main).setAutoShow(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Negative on the opening guide goes to feedback instead, and MODE_MARK is written already
        // at this point, before anything is done in the feedback dialog.
        assertTrue(press(R.id.button_negative) instanceof FeedbackGuideDialog);
        assertEquals(GuidePreferences.MODE_MARK, prefs.getAutoGuideShowMode());
        press(R.id.button_positive);
        // Positive on the feedback dialog opens the feedback library's activity.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** An auto run as the home screen starts one, in the given state; the dialog it showed, or null. */
    private Dialog autoRun(Activity main, int mode, boolean armed, boolean leftBeforeTheDelay) {
        prefs.setAutoGuideShowMode(mode);
        prefs.setAutoGuideNeedShow(armed);
        // Remembers the latest dialog so a new one can be told apart from one left over by an
        // earlier call on the same activity.
        Dialog before = ShadowDialog.getLatestDialog();
        GuideController guide = new GuideController(main);
        guide.setAutoShow(true);
        // cancel stands for the user leaving the home screen before the delay ends; the scheduled
        // dialog must then not appear.
        if (leftBeforeTheDelay) {
            guide.cancel();
        }
        Loopers.idleFor(2100);
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    @Test
    public void autoRunFollowsTheStoredMode() {
        Activity main = home();
        // Not armed: no dialog, whatever the mode.
        assertNull(autoRun(main, GuidePreferences.MODE_INITIAL, false, false));
        // Armed, but cancelled before the delay: no dialog either.
        assertNull(autoRun(main, GuidePreferences.MODE_INITIAL, true, true));
        // Rated or gone to feedback: nothing more; declined: mark again.
        assertNull(autoRun(main, GuidePreferences.MODE_MARK, true, false));
        // On an armed auto run, only MODE_MARK_GIVE_UP of these three modes gives a dialog, and
        // its positive button goes straight to the market.
        assertTrue(autoRun(main, GuidePreferences.MODE_MARK_GIVE_UP, true, false) instanceof MarkAgainGuideDialog);
        press(R.id.button_positive);
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getPackage());
    }

    @Test
    public void noMarketNoGuide() {
        // The package is removed from the shadow package manager and from the helper's market
        // registration, so no market app can be resolved.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(MARKET);
        MainActivityTest.installMarket(null);
        prefs.setAutoGuideNeedShow(true);
        Activity main = home();
        new GuideController(main).setAutoShow(false);
        Loopers.idleFor(2100);
        // With no market the controller shows nothing, even on the manual path, and the arming
        // flag is left as it was.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.isAutoGuideNeedShow());
    }
}
