package com.dalrevex.sdk.common.utils;

public class Clazz {

    /**
     * True when the class is packaged with the app, so an optional vendor SDK can be called.
     */
    public static boolean isDependency(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
