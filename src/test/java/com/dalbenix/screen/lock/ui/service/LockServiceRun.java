package com.dalbenix.screen.lock.ui.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.screen.broadcast.MessageHandleHelper;
import com.dalbenix.screen.lock.screen.controller.LockHost;
import com.dalbenix.screen.lock.settings.Settings2;
import com.dalbenix.screen.lock.theme.ThemeManager;
import com.dalbenix.screen.lock.theme.base.weather.WeatherManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * LockerUiService run as Android runs it for the tests: created, then handed the screen going off
 * and on (the lock shows and comes alive) and the intents the program starts it with.
 */
public final class LockServiceRun {
    public final Application app = RuntimeEnvironment.getApplication();
    public final LockerUiService service;

    public LockServiceRun() throws Exception {
        // Singletons that an earlier test in this sandbox built on its own application.
        for (Class<?> c : new Class<?>[] {LockHost.class, MessageHandleHelper.class, ThemeManager.class,
                WeatherManager.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Settings2.update("is_open_screen_lock", true);
        service = Robolectric.buildService(LockerUiService.class).create().get();
        showLock();
        shadowOf(app).clearStartedServices();
    }

    /** The screen goes off (the lock shows) and on again (it comes alive). */
    public void showLock() {
        command(Intent.ACTION_SCREEN_OFF);
        command(Intent.ACTION_SCREEN_ON);
    }

    public void command(String action) {
        service.onStartCommand(new Intent(app, LockerUiService.class).setAction(action), 0, 1);
        Loopers.idleFor(100);
    }

    /** Hands the service the intents the program started it with since the last call. */
    public void deliverStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (LockerUiService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, 1);
            }
        }
        Loopers.idleFor(100);
    }

    /** The lock screen's view, holding the theme's. */
    public View lock() {
        return LockHost.getInstance().getView();
    }
}
