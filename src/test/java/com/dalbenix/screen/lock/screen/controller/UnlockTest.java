/*
 * Checks unlocking by slide and by the theme's unlock broadcast. Slides go through LockFixture on
 * the built-in theme's RootView; a slide under the threshold keeps the lock and a longer one
 * removes it. The theme's track events are read back from AnalyticsAgent. For each value of
 * unlock_screen_anim_type the test records which animations ran on main_layout before the window
 * went.
 */
package com.dalbenix.screen.lock.screen.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockFixture;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.base.broadcast.LockBroadcasts;
import com.dalbenix.screen.lock.theme.main.widget.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.AnalyticsAgent;

/**
 * Slide to unlock: the built-in theme's un.lock broadcast reaches UnlockCallbackHandler through
 * MessageHandleHelper, the effect set as unlock_screen_anim_type plays and the window goes.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Test
    public void slideUpPastTheThresholdUnlocks() {
        LockFixture f = new LockFixture().lock(true).showLock();
        // Cleared so only events from these slides are counted.
        AnalyticsAgent.clear();
        // 150 dp is the threshold; a shorter slide springs back.
        LockFixture.slideUp(100);
        assertTrue(f.lockShown());
        LockFixture.slideUp(300);
        assertFalse(f.lockShown());
        // The theme's track events reach the analytics through the lock's receiver.
        List<String> events = new ArrayList<>();
        // Each event is keyed by its first two fields joined with "/"; the whole list is the
        // failure message.
        for (String[] e : AnalyticsAgent.getEvents()) {
            events.add(e[0] + "/" + e[1]);
        }
        assertTrue(events.toString(), events.containsAll(Arrays.asList("default_theme_main/unlock",
                "default_theme_main/lock")));
    }

    @Test
    public void slideUpFromTheLowerPartOfThePageUnlocks() {
        LockFixture f = new LockFixture().lock(true).showLock();
        RootView root = LockFixture.root();
        // there the notice list lies, with its two tutorial rows and nothing to scroll
        LockFixture.drag(root, root.getWidth() / 2f, root.getHeight() * 3 / 4f, 0, -230);
        assertFalse(f.lockShown());
    }

    @Test
    public void eachUnlockEffectPlaysThenTheLockGoes() {
        LockFixture f = new LockFixture().lock(true);
        // Indexed by effect type: types 0 and 4 play nothing, and for a set the class of its first
        // child is shown in brackets.
        String[] expected = {"", "AlphaAnimation", "AnimationSet[ScaleAnimation]",
                "AnimationSet[TranslateAnimation]", "", "Flip3DAnimation", "ScaleAnimation"};
        for (int type = 0; type < expected.length; type++) {
            AppSettings.update("unlock_screen_anim_type", type);
            f.runUiService();
            f.showLock();
            View content = LockHost.getInstance().getView().findViewById(R.id.main_layout);
            ShadowView shadow = shadowOf(content);
            // Drops animations left on the view by the previous type.
            shadow.clearAnimations();
            LockBroadcasts.sendUnlockBehavior(f.app, null, null);
            LockFixture.idle();
            StringBuilder played = new StringBuilder();
            // Builds, for example, "AnimationSet[ScaleAnimation]" for type 2.
            for (Animation a : shadow.getAnimations()) {
                played.append(a.getClass().getSimpleName());
                if (a instanceof AnimationSet) {
                    played.append('[').append(((AnimationSet) a).getAnimations().get(0)
                            .getClass().getSimpleName()).append(']');
                }
            }
            assertEquals("type " + type, expected[type], played.toString());
            assertFalse("type " + type, f.lockShown());
        }
    }
}
