/*
 * Reads the application's manifest meta-data into a lazily loaded Bundle and derives game settings
 * from it. One instance lives for the process. getInstance keeps the first context it is given and
 * takes a new one only while the stored one is null. getValue turns any stored value into a
 * string, and getGameId, getGameKey, isHuaWei, isSandbox and isWamGb are built on it.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class MetaData {
    private static volatile MetaData INSTANCE;
    public Context context;
    private Bundle metaData;

    private MetaData(Context context) {
        this.context = context;
    }

    public static MetaData getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MetaData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MetaData(context);
                }
            }
        }
        if (INSTANCE.context == null) {
            INSTANCE.context = context;
        }
        return INSTANCE;
    }

    public Bundle getBundle() {
        // Loaded on first use and cached; if the package lookup fails it stays null, so the next
        // call tries again.
        if (metaData == null) {
            ApplicationInfo applicationInfo;
            try {
                String packageName = context.getPackageName();
                applicationInfo = context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                metaData = applicationInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return metaData;
    }

    /**
     * Changes only the cached Bundle; the value lasts for this process and the manifest is not
     * changed.
     */
    public void setValue(String key, String value) {
        if (getBundle() != null) {
            getBundle().putString(key, value);
        }
    }

    /**
     * A missing key, or no bundle at all, yields "". Values of any type pass through toString, so
     * a numeric manifest entry such as 10002 still reads as "10002" for the string comparisons
     * below.
     */
    public String getValue(String key) {
        if (getBundle() == null) return "";
        Object object = getBundle().get(key);
        if (object != null) {
            return object.toString();
        }
        return "";
    }

    public boolean isWamGb() {
        return wamGb() || wamGg();
    }

    /**
     * True only when the game id, package name and platform all equal these literals.
     */
    private boolean wamGb() {
        return "10002".equals(getGameId()) && "com.stgl.global".equals(context.getPackageName()) && "GooglePlay".equals(getValue(MetaDataKey.UNION_PLATFORM));
    }

    private boolean wamGg() {
        return "10002".equals(getGameId()) && "com.dalrevex.wam.gb.goat".equals(context.getPackageName()) && "GoatGames".equals(getValue(MetaDataKey.UNION_PLATFORM));
    }

    public String getGameId() {
        String UNION_GAME_ID = getInstance(context).getValue(MetaDataKey.UNION_GAME_ID);
        // An id of "10008" on a huawei platform is reported as "10016".
        if ("10008".equals(UNION_GAME_ID) && isHuaWei()) {
            UNION_GAME_ID = "10016";
        }
        return UNION_GAME_ID;
    }

    public String getGameKey() {
        String UNION_GAME_KEY = getInstance(context).getValue(MetaDataKey.UNION_GAME_KEY);
        // Checks the raw manifest id, not getGameId, because getGameId would already have turned
        // "10008" into "10016".
        if ("10008".equals(getInstance(context).getValue(MetaDataKey.UNION_GAME_ID)) && isHuaWei()) {
            UNION_GAME_KEY = "YOUR_GAME_KEY";
        }
        return UNION_GAME_KEY;
    }

    public boolean isHuaWei() {
        // Lowercased with Locale.ROOT, so "HuaWei" and "HUAWEI" both match; a missing key gives ""
        // and false.
        return "huawei".equals(getInstance(context).getValue(MetaDataKey.UNION_PLATFORM).toLowerCase(Locale.ROOT));
    }

    /**
     * Missing or empty means false; any value other than exactly "release", such as "Release" or
     * "test", means true.
     */
    public boolean isSandbox() {
        String value = getInstance(context).getValue(MetaDataKey.UNION_ENV);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return !"release".equals(value);
    }

    /**
     * Source-retained annotation that serves only as a set of key-name constants for getValue.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MetaDataKey {
        String UNION_GAME_KEY = "UNION_GAME_KEY";
        String UNION_GAME_ID = "UNION_GAME_ID";
        String UNION_APP_ID = "UNION_APP_ID";
        String UNION_PLATFORM = "UNION_PLATFORM";
        String UNION_ENV = "UNION_ENV";
        String UNION_DOMAIN_FORMAT = "UNION_DOMAIN_FORMAT";
        String UNION_AF_DEV_KEY = "UNION_AF_DEV_KEY";
        String UNION_PLAY_GAMES = "UNION_PLAY_GAMES";
        String UNION_TOPON = "UNION_TOPON";
    }
}
