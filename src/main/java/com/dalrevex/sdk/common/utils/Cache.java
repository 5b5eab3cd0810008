/*
 * Process-wide holder of one in-memory string map and one SharedPreferences wrapper, whose file
 * name depends on MetaData.isWamGb.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class Cache {
    public static final String UNION_CACHE_FILENAME = "union_game_pref";
    public static final String EFUN_CACHE_FILENAME = "Efun.db";
    private static Cache instance;
    private final SpOperator mFileCache;
    private final ConcurrentHashMap<String, String> mMemoryCache;

    private Cache() {
        mFileCache = new SpOperator();
        mMemoryCache = new ConcurrentHashMap<>();
    }

    public static synchronized Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    public ConcurrentHashMap<String, String> getMemoryCache() {
        return mMemoryCache;
    }

    public SpOperator getFileCache(Context context) {
        if (MetaData.getInstance(context).isWamGb()) {
            return getFileCache(context, EFUN_CACHE_FILENAME);
        }
        return getFileCache(context, UNION_CACHE_FILENAME);
    }

    /**
     * The shared SpOperator is opened only once. Later calls return that same file whatever
     * filename they pass, so calling with "a" and then with "b" keeps using "a".
     */
    public SpOperator getFileCache(Context context, String filename) {
        if (mFileCache.isInValid()) {
            mFileCache.init(context, filename);
        }
        return mFileCache;
    }
}
