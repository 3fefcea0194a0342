/*
 * Stand-in for the Samsung fingerprint SDK (device SDK, called as com.d.a.a.*): the SDK entry that
 * is set up with a context and tells which features the phone has. Only a Samsung phone (as
 * Build.MANUFACTURER tells) has the fingerprint feature, number 0.
 */
package com.d.a.a.a;

import android.content.Context;
import android.os.Build;

public class a_2 {
    public static final int FEATURE_FINGERPRINT = 0;

    private boolean initialized;

    public void a(Context context) throws com.d.a.a.a_2 {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new com.d.a.a.a_2("this device is not supported: " + Build.MANUFACTURER);
        }
        initialized = true;
    }

    public boolean a(int feature) {
        return initialized && feature == FEATURE_FINGERPRINT;
    }

    public String b() {
        return "1.0";
    }
}
