/*
 * Checks that AppSettings.update sets the static field, asks a service to refresh, and writes the
 * value to the multi-process preferences that load reads back.
 */
package com.dalbenix.screen.lock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbenix.screen.lock.core.AppHelper;
import com.dalbenix.screen.lock.ui.service.LockerCoreService;
import com.dalbenix.screen.lock.ui.service.LockerUiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void updateIsStoredLoadedAgainAndToldToItsService() {
        // Two updates queue two service starts, popped in order below: first a refresh of
        // LockerUiService naming the changed key, then LockerCoreService.
        AppSettings.update("unlock_screen_anim_type", 5);
        AppSettings.update("is_open_screen_lock", true);
        assertEquals(5, AppSettings.unlockAnimType);

        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LockerUiService.class.getName(), refresh.getComponent().getClassName());
        assertEquals("action_refresh_settings", refresh.getAction());
        assertEquals("unlock_screen_anim_type", refresh.getStringExtra("data"));
        // the lock switch has no service of its own: the default one keeps the lock armed
        assertEquals(LockerCoreService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The fields are cleared first so the asserts after load prove the values came from
        // storage, not from memory.
        AppSettings.unlockAnimType = 0;
        AppSettings.screenLockOpen = false;
        AppSettings.load();
        assertEquals(5, AppSettings.unlockAnimType);
        assertTrue(AppSettings.screenLockOpen);
        // Mode 0 is MODE_PRIVATE; the default 0 differs from the stored 5, so a missing key would
        // fail.
        assertEquals(5, AppHelper.getContext().getSharedPreferences("sp_default_settings_multi_process", 0)
                .getInt("unlock_screen_anim_type", 0));
    }
}
