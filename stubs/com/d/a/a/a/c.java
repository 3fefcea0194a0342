/*
 * Stand-in for the Samsung fingerprint SDK (device SDK, called as com.d.a.a.*): the exception the
 * reader throws when it cannot start; a() tells why (NO_FINGERPRINT: none registered).
 */
package com.d.a.a.a;

public class c extends IllegalStateException {
    public static final int NO_FINGERPRINT = 1;

    private final int type;

    public c(int type, String message) {
        super(message);
        this.type = type;
    }

    public int a() {
        return type;
    }
}
