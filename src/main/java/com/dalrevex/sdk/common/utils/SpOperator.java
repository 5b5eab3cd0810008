/*
 * Thin wrapper over one SharedPreferences file with typed reads, typed writes and fixed defaults.
 * init must run before any other method, since each one uses the preferences field directly; Cache
 * calls isInValid to decide whether init is still needed. Writes go through apply, except
 * writeForResult, which uses commit and reports success.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpOperator {
    /**
     * Defaults returned when a key is absent: -1 for the numeric types, "" for strings and false
     * for booleans.
     */
    private final static int DEFAULT_INT_VALUE = -1;
    private final static String DEFAULT_STRING_VALUE = "";
    private final static double DEFAULT_DOUBLE_VALUE = -1.0d;
    private final static long DEFAULT_LONG_VALUE = -1L;
    private final static boolean DEFAULT_BOOLEAN_VALUE = false;
    private final static float DEFAULT_FLOAT_VALUE = -1f;
    private SharedPreferences mSharedPreferences;

    public void init(Context context, String sp_name) {
        // The file name is the package name followed by sp_name with no separator, so
        // "com.example.game" plus "union_game_pref" gives "com.example.gameunion_game_pref".
        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + sp_name, Context.MODE_PRIVATE);
    }

    public boolean isInValid() {
        return mSharedPreferences == null;
    }

    public boolean contains(final String key) {
        return mSharedPreferences.contains(key);
    }

    public void remove(final String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }

    public String readString(String value_name) {
        return readString(value_name, DEFAULT_STRING_VALUE);
    }

    public String readString(String value_name, String default_value) {
        return mSharedPreferences.getString(value_name, default_value);
    }

    public int readInt(String value_name) {
        return mSharedPreferences.getInt(value_name, DEFAULT_INT_VALUE);
    }

    public int readInt(String value_name, int default_value) {
        return mSharedPreferences.getInt(value_name, default_value);
    }

    /**
     * A double is read as the raw bits of a stored long. The contains check matters: without it a
     * missing key would give readLong's -1, whose bits decode to NaN rather than -1.0. A key
     * holding a non-long value makes getLong throw ClassCastException.
     */
    public double readDouble(String value_name) {
        return contains(value_name)
                ? Double.longBitsToDouble(readLong(value_name))
                : DEFAULT_DOUBLE_VALUE;
    }

    public double readDouble(String value_name, double default_value) {
        return contains(value_name)
                ? Double.longBitsToDouble(readLong(value_name))
                : default_value;
    }

    public long readLong(String value_name) {
        return mSharedPreferences.getLong(value_name, DEFAULT_LONG_VALUE);
    }

    public long readLong(String value_name, long default_value) {
        return mSharedPreferences.getLong(value_name, default_value);
    }

    public boolean readBoolean(String value_name) {
        return mSharedPreferences.getBoolean(value_name, DEFAULT_BOOLEAN_VALUE);
    }

    public boolean readBoolean(String value_name, boolean default_value) {
        return mSharedPreferences.getBoolean(value_name, default_value);
    }

    public float readFloat(String value_name) {
        return mSharedPreferences.getFloat(value_name, DEFAULT_FLOAT_VALUE);
    }

    public float readFloat(String value_name, float default_value) {
        return mSharedPreferences.getFloat(value_name, default_value);
    }


    /**
     * apply updates memory at once and writes to disk in the background, so no result is returned.
     */
    public void writeString(String value_name, String value) {
        mSharedPreferences.edit().putString(value_name, value).apply();
    }

    public void writeInt(String value_name, int value) {
        mSharedPreferences.edit().putInt(value_name, value).apply();
    }

    public void writeFloat(String value_name, float value) {
        mSharedPreferences.edit().putFloat(value_name, value).apply();
    }

    /**
     * commit writes synchronously and returns whether the write reached disk, for callers that
     * must know.
     */
    public boolean writeForResult(String value_name, String value) {
        return mSharedPreferences.edit().putString(value_name, value).commit();
    }

    public boolean writeForResult(String value_name, int value) {
        return mSharedPreferences.edit().putInt(value_name, value).commit();
    }

    public void writeBoolean(String value_name, boolean value) {
        mSharedPreferences.edit().putBoolean(value_name, value).apply();
    }
}
