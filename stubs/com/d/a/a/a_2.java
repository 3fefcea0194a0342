/*
 * Stand-in for the Samsung fingerprint SDK that the code calls under the obfuscated names
 * com.d.a.a.*: a device SDK, not served by any registry. This is its "device not supported"
 * exception, thrown when the SDK is set up on another maker's phone.
 */
package com.d.a.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
