/*
 * Stores the game's language string in the SDK file cache and reads it back, falling back to the
 * device locale when nothing usable has been stored.
 */
package com.dalrevex.sdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.sdk.common.utils.Cache;

import java.util.Locale;

/**
 * The game's language, e.g. "en_US"; the device's until the game sets one.
 */
public class LanguageStorage {
    private static final String GAME_LANGUAGE = "union_game_language";

    public static void setGameLanguage(Context context, String language) {
        Cache.getInstance().getFileCache(context).writeString(GAME_LANGUAGE, language);
    }

    public static String getGameLanguage(Context context) {
        String language = Cache.getInstance().getFileCache(context).readString(GAME_LANGUAGE);
        // An empty stored string also falls back, so setGameLanguage with "" returns the getter to
        // the device locale. A locale with no country gives a trailing underscore, e.g. "en_".
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        }
        return language;
    }
}
