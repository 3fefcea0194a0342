package com.dalbenix.screen.lock.theme.main;

import android.content.Intent;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.screen.broadcast.MessageHandleHelper;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.screen.controller.LockSettings;
import com.dalbenix.screen.lock.screen.controller.ScreenStateManager;
import com.dalbenix.screen.lock.settings.Settings2;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.ui.service.LockerUiService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Shows the lock the way the phone does: the lock switched on, then LockerUiService told that the
 * screen went off and on again. The lock's singletons of an earlier test (built on its
 * Application) are dropped first.
 */
public final class LockScreens {
    private LockScreens() {
    }

    public static ServiceController<LockerUiService> show() {
        for (Class<?> type : new Class<?>[]{LockHost.class, MessageHandleHelper.class,
                LockSettings.class, ScreenStateManager.class, ThemeManager.class}) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        Settings2.update("is_open_screen_lock", true);
        ServiceController<LockerUiService> service = Robolectric.buildService(LockerUiService.class,
                new Intent(Intent.ACTION_SCREEN_OFF)).create().startCommand(0, 1);
        service.withIntent(new Intent(Intent.ACTION_SCREEN_ON)).startCommand(0, 2);
        Loopers.idleUntil(() -> LockSettings.getInstance().getState() != null);
        return service;
    }

    public static LockHost host() {
        return LockHost.getInstance();
    }
}
