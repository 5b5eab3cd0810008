/*
 * Writes SDK log lines under the "UnionSDK" tag. The static debug flag chooses both the log level
 * and the prefix, and it applies to every later call to either print overload.
 */
package com.dalrevex.sdk;

import android.util.Log;

public class Logger {
    /**
     * Starts as true, so output goes through Log.e with the "Sandbox - " prefix until
     * setDebugModel(false) is called.
     */
    private static boolean isDebug = true;

    public static void setDebugModel(boolean debug) {
        isDebug = debug;
    }

    public static void print(String... message) {
        if (message == null || message.length == 0)
            return;

        String formatString = "";
        // Builds one specifier per argument, joined by " - ". For three arguments the format is
        // "%1s - %2s - %3s". Java reads each number as a minimum width, not an argument index, so
        // arguments are used in order and shorter ones get leading spaces: ("a", "b") gives "a -
        // b".
        for (int i = 0; i < message.length; i++) {
            if (i == 0) {
                formatString = "%" + (i + 1) + "s";
            } else {
                formatString += " - %" + (i + 1) + "s";
            }
        }
        // Debug mode logs at error level and release mode at verbose level, so release output is
        // hidden under usual log filters.
        if (isDebug) {
            Log.e("UnionSDK", "Sandbox - " + String.format(formatString, message));
        } else {
            Log.v("UnionSDK", "Release - " + String.format(formatString, message));
        }
    }

    public static void print(Object... message) {
        if (message == null || message.length == 0)
            return;

        String formatString = "";
        for (int i = 0; i < message.length; i++) {
            if (i == 0) {
                formatString = "%" + (i + 1) + "s";
            } else {
                formatString += " - %" + (i + 1) + "s";
            }
        }
        if (isDebug) {
            Log.e("UnionSDK", "Sandbox - " + String.format(formatString, message));
        } else {
            Log.v("UnionSDK", "Release - " + String.format(formatString, message));
        }
    }
}
