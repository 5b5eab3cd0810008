/*
 * Converts between JSON strings, objects and maps, all through one shared Gson instance.
 */
package com.dalrevex.sdk.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class GsonUtils {
    /**
     * serializeSpecialFloatingPointValues lets NaN and Infinity doubles be written out instead of
     * making Gson throw.
     */
    public static final Gson GSON = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .create();

    private GsonUtils() {
    }

    /**
     * Round-trips through JSON; with Object values Gson returns numbers as Double, so an int field
     * holding 5 comes back as 5.0.
     */
    public static Map<String, Object> object2Map(Object obj) {
        if (obj == null) {
            return Collections.emptyMap();
        }
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        return GSON.fromJson(GSON.toJson(obj), type);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static Map<String, String> string2Map(String maps) {
        if (TextUtils.isEmpty(maps)) {
            return Collections.emptyMap();
        }
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return GSON.fromJson(maps, type);
    }

    /**
     * Reads every declared field, static ones included, from the object's class up to but not
     * including Object; null values become "". The TreeMap sorts keys by name, and because
     * subclasses are read first, a superclass field with the same name overwrites the subclass
     * value. An exception part way leaves the fields read so far. A null object throws at
     * getClass.
     */
    public static Map<String, Object> class2Map(Object object) {
        Class<?> clz = object.getClass();

        Map<String, Object> map = new TreeMap<>();
        try {
            for (; clz != Object.class; clz = clz.getSuperclass()) {
                Field[] fields = clz.getDeclaredFields();

                for (Field field : fields) {
                    field.setAccessible(true);
                    if (field.get(object) == null) {
                        map.put(field.getName(), "");
                    } else {
                        map.put(field.getName(), field.get(object));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Empty input and parse failure both return null; failures are only logged.
     */
    public static <T> T parse(String result, Class<T> cls) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return GSON.fromJson(result, cls);
        } catch (Exception e) {
            Log.e("GsonUtils--", e.getLocalizedMessage());
            return null;
        }
    }

    public static <T> T parse(String result, Type type) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return GSON.fromJson(result, type);
        } catch (Exception e) {
            Log.e("GsonUtils-", e.getLocalizedMessage());
            return null;
        }
    }
}
