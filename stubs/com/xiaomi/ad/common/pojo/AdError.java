package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Xiaomi ad SDK's error of an ad request.
 */
public class AdError {

    public static final int NOT_INITIALIZED = 1;

    public static final int NO_FILL = 2;

    public static final int BAD_TEMPLATE = 3;

    public final int code;

    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
