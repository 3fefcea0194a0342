/*
 * Stand-in for the Samsung fingerprint SDK (device SDK, called as com.d.a.a.*): the fingerprint
 * reader of the phone. Its state is the device's: the registered fingers are kept for the process,
 * registering (the phone's own enrolment screen) adds one, and a finger laid on the sensor is
 * reported through sensorTouched, which a run or a test calls as the user's touch.
 */
package com.d.a.a.a;

import android.content.Context;
import android.util.SparseArray;

public class b_2 {
    public static final int STATUS_MATCHED = 0;
    public static final int STATUS_NOT_MATCHED = 1;
    public static final int STATUS_FAILED = 2;

    private static final SparseArray<String> fingers = new SparseArray<String>();
    private static a_2 identifying;

    public b_2(Context context) {
    }

    /**
     * Starts identifying; the listener gets one result. Throws c when no finger is registered and
     * IllegalStateException when an identification is already running.
     */
    public void a(a_2 listener) {
        synchronized (fingers) {
            if (fingers.size() == 0) {
                throw new c(c.NO_FINGERPRINT, "no fingerprint registered");
            }
            if (identifying != null) {
                throw new IllegalStateException("identify already in progress");
            }
            identifying = listener;
        }
    }

    /**
     * Registers a new finger, as the phone's enrolment screen does, then tells the listener.
     */
    public void a(Context context, b_3 listener) {
        synchronized (fingers) {
            int index = fingers.size() + 1;
            fingers.put(index, "Finger " + index);
        }
        listener.a();
    }

    /**
     * Cancels the running identification, with no result. Throws when none is running.
     */
    public void b() {
        synchronized (fingers) {
            if (identifying == null) {
                throw new IllegalStateException("no identify in progress");
            }
            identifying = null;
        }
    }

    public SparseArray c() {
        synchronized (fingers) {
            return fingers.clone();
        }
    }

    /**
     * A finger laid on the sensor: a registered index matches, any other does not, and a negative
     * index is a sensor failure. Does nothing while no identification is running.
     */
    public static void sensorTouched(int fingerIndex) {
        a_2 listener;
        int status;
        synchronized (fingers) {
            listener = identifying;
            identifying = null;
            status = fingerIndex < 0 ? STATUS_FAILED
                    : fingers.get(fingerIndex) != null ? STATUS_MATCHED : STATUS_NOT_MATCHED;
        }
        if (listener != null) {
            listener.a(status);
        }
    }

    /**
     * Told the result of an identification (one of the STATUS_ values).
     */
    public interface a_2 {
        void a(int status);
    }

    /**
     * Told that registering a finger has finished.
     */
    public interface b_3 {
        void a();
    }
}
