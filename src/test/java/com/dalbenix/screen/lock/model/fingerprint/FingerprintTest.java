/*
 * Tests fingerprint unlock, with Robolectric's ShadowFingerprintManager acting as the reader.
 * setUp gives a fresh lock through LockScreenUser.prepare, installs a keystore provider, reports
 * the fingerprint feature and a secure keyguard, and enrols one finger. Tests then change the
 * reader through the shadow and fire its results. They cover the settings switch, a match and a
 * failed read at the lock, an error and leaving the lock, and the legacy reader class. tearDown
 * resets the store and AppSettings fields, which persist for the whole sandbox.
 */
package com.dalbenix.screen.lock.model.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbenix.screen.lock.Loopers;
import com.dalbenix.screen.lock.R;
import com.dalbenix.screen.lock.screen.LockScreenUser;
import com.dalbenix.screen.lock.screen.widget.ScreenLockViewGroup;
import com.dalbenix.screen.lock.settings.AppSettings;
import com.dalbenix.screen.lock.theme.main.widget.ContentView;
import com.dalbenix.screen.lock.ui.activity.AdvancedSettingActivity;
import com.dalbenix.screen.lock.ui.widget.SettingItemView;

import java.util.ArrayList;
import java.util.List;

import keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Fingerprint unlock with Robolectric's fingerprint manager as the phone's reader.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    /**
     * The shadow of the app's FingerprintManager; tests switch hardware and enrolled fingers
     * through it and fire authentication results.
     */
    private ShadowFingerprintManager reader;

    @Before
    public void setUp() {
        // Must run first: the new LockFixture resets the lock singletons and the stored password
        // before anything else is set up.
        LockScreenUser.prepare();
        // The phone: its keystore, a reader, and a screen lock of its own (needed for enrolment).
        AndroidKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        // One enrolled finger by default; the first test sets it to 0 to reach the not-registered
        // case.
        reader.setDefaultFingerprints(1);
        // Each test starts with notraceKeyboard off, as reset() also leaves it.
        AppSettings.notraceKeyboard = false;
    }

    @After
    public void tearDown() {
        LockScreenUser.reset();
    }

    @Test
    public void switchNeedsAReaderAndAnEnrolledFinger() {
        AppSettings.update("settings_is_fingerprint", false);
        AdvancedSettingActivity activity = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        SettingItemView item = activity.findViewById(R.id.item_fingerprint);
        // The click goes on the item's ripple row, which is the view that handles taps.
        View row = item.findViewById(R.id.item_ripple);

        // With no reader, the click only shows the not-supported toast.
        reader.setIsHardwareDetected(false);
        row.performClick();
        assertEquals(activity.getString(R.string.fingerprint_not_support), ShadowToast.getTextOfLatestToast());
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(0);
        row.performClick();
        assertEquals(activity.getString(R.string.fingerprint_not_register), ShadowToast.getTextOfLatestToast());
        // With a reader but no finger, neither the switch view nor AppSettings.fingerprintEnabled
        // turns on.
        assertFalse(item.isChecked() || AppSettings.fingerprintEnabled);

        reader.setDefaultFingerprints(1);
        row.performClick();
        assertTrue(item.isChecked());
        // Turning the switch on is also written to the multi-process shared preferences under
        // settings_is_fingerprint.
        assertTrue(activity.getSharedPreferences("sp_default_settings_multi_process", 0)
                .getBoolean("settings_is_fingerprint", false));
        row.performClick();
        assertFalse(item.isChecked() || AppSettings.fingerprintEnabled);
    }

    @Test
    public void aMatchUnlocksAndAFailedReadShowsTheError() {
        AppSettings.update("settings_is_fingerprint", true);
        LockScreenUser.storePassword(1, "1234");
        ScreenLockViewGroup lock = LockScreenUser.start();
        // Sliding up brings the number password page forward, where a failed read marks the dots.
        LockScreenUser.slideUp();

        reader.authenticationFails();
        ImageView dot = lock.findViewById(R.id.number_pwd_1);
        assertEquals(R.drawable.screen_locker_number_pwd_selector_error,
                shadowOf(dot.getDrawable()).getCreatedFromResId());
        assertTrue(lock.isAttachedToWindow());

        reader.authenticationSucceeds();
        // Idling for a second gives the unlock time to run before the lock's detachment is
        // checked.
        Loopers.idleFor(1000);
        assertFalse(lock.isAttachedToWindow());
    }

    @Test
    public void anErrorOpensThePasswordPageAndLeavingTheLockStopsListening() {
        AppSettings.update("settings_is_fingerprint", true);
        LockScreenUser.storePassword(1, "1234");
        ScreenLockViewGroup lock = LockScreenUser.start();
        // The shadow keeps the callback of the authentication in progress in the static
        // pendingCallback; a non-null value shows that starting the lock began listening.
        FingerprintManager.AuthenticationCallback listening =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        assertNotNull(listening);

        // the reader gives up (too many tries); the shadow has no call for it, so its own callback is told
        listening.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "too many attempts");
        // A positive translationY on the lock's ContentView is what the test takes as the password
        // page being open.
        assertTrue(find(lock, ContentView.class).getTranslationY() > 0);

        // Pausing the DismissActivity is leaving the lock; a null pendingCallback afterwards shows
        // the authentication was cancelled.
        LockScreenUser.dismiss.pause();
        assertNull(ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback"));
    }

    /** Below Android 6 a Samsung phone's own reader SDK (the stand-in) does the work. */
    @Test
    public void samsungReaderIdentifiesRegisteredFingers() {
        Context context = RuntimeEnvironment.getApplication();
        // LegacyFingerprint reports a reader only when the build's manufacturer is the value set
        // here.
        ShadowBuild.setManufacturer("samsung");
        LegacyFingerprint legacy = new LegacyFingerprint();
        legacy.init(context);
        assertTrue(legacy.isHardwareDetected());
        legacy.startIdentify(); // the phone's enrolment of a finger
        assertTrue(legacy.hasEnrolledFingerprints());
        // finger is the size of the list that c() returns for this context, and it is used below
        // as the id of the registered finger.
        int finger = new com.d.a.a.a.b_2(context).c().size();

        final List<String> results = new ArrayList<>();
        FingerprintHelper.AuthCallback callback = new FingerprintHelper.AuthCallback() {
            public void onFailed(int reason) {
                results.add("failed");
            }

            public void onError(int reason) {
                results.add("error");
            }

            public void onSuccess(int reason) {
                results.add("success");
            }
        };
        // The touched ids finger, finger + 1 and -1 give success, failed and error in that order,
        // one result per authentication started.
        for (int touched : new int[] { finger, finger + 1, -1 }) {
            legacy.startAuthenticate(callback);
            com.d.a.a.a.b_2.sensorTouched(touched);
        }
        legacy.startAuthenticate(callback);
        // After cancel, touching the registered finger adds nothing, so the list holds exactly
        // three results.
        legacy.cancel();
        com.d.a.a.a.b_2.sensorTouched(finger);
        assertEquals(List.of("success", "failed", "error"), results);

        // With any other manufacturer value, a new LegacyFingerprint finds no reader.
        ShadowBuild.setManufacturer("Google");
        LegacyFingerprint other = new LegacyFingerprint();
        other.init(context);
        assertFalse(other.isHardwareDetected());
    }

    /**
     * A depth-first search that checks the view itself before its children in order and returns
     * the first view of the type it meets, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
