package com.dalrevex.sdk.http.utils;

/**
 * The server's clock: the device's, corrected by the offset the last response's Date told.
 */
public class ConfigPersisted {
    private static long offsetMillis;

    public static void setServerTime(long serverMillis) {
        offsetMillis = serverMillis - System.currentTimeMillis();
    }

    /**
     * Seconds since the epoch on the server's clock.
     */
    public static String getTrueTimestamp() {
        return String.valueOf((System.currentTimeMillis() + offsetMillis) / 1000);
    }
}
