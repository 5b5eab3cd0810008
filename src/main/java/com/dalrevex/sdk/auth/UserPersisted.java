/*
 * Keeps the signed-in UnionUser in a static field backed by the file cache. getAuthUser looks for
 * a token in memory first, then in the user JSON under union_auth_user, and last in the bare token
 * under union_user_token. setAuthUser replaces the user and saves it. updateAuthUser merges the
 * new user's fields over the old ones and saves. clear resets memory and blanks both cache keys.
 */
package com.dalrevex.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.GsonUtils;

import java.util.Map;
import java.util.Set;

public class UserPersisted {

    private static final String TOKEN_PREFIX = "gt ";
    private static final String UNION_AUTH_USER = "union_auth_user";
    private static final String UNION_USER_TOKEN = "union_user_token";

    private static UnionUser authUser = new UnionUser();

    private static final Gson gson = new Gson();

    public static UnionUser getAuthUser(Context context) {
        // A non-empty token in memory ends the lookup without touching the cache.
        if (!TextUtils.isEmpty(authUser.getToken())) {
            return authUser;
        }
        String userJson = Cache.getInstance().getFileCache(context).readString(UNION_AUTH_USER, "");
        if (!TextUtils.isEmpty(userJson)) {
            try {
                authUser = gson.fromJson(userJson, UnionUser.class);
            } catch (Exception e) {
                // Malformed cached JSON makes this method return null rather than a user, so
                // callers must handle null.
                return null;
            }
        }

        if (!TextUtils.isEmpty(authUser.getToken())) {
            return authUser;
        }

        userJson = Cache.getInstance().getFileCache(context).readString(UNION_USER_TOKEN, "");
        if (!TextUtils.isEmpty(userJson)) {
            // A stored value like "gt abc123" becomes the token "abc123"; a value without the
            // prefix is used unchanged.
            if (userJson.startsWith(TOKEN_PREFIX)) {
                userJson = userJson.replace(TOKEN_PREFIX, "");
            }
            authUser.setToken(userJson);
        }
        return authUser;
    }

    public static void setAuthUser(Context context, UnionUser user) {
        authUser = user;
        saveToCache(context);
    }

    public static void updateAuthUser(Context context, UnionUser user) {
        if (null == authUser) {
            authUser = user;
        }
        try {
            // Both users become maps, and every key of the new user overwrites the old one, while
            // keys only the old user has survive the round trip back to UnionUser.
            Map<String, Object> oldMap = GsonUtils.object2Map(authUser);
            Map<String, Object> newMap = GsonUtils.object2Map(user);
            Set<Map.Entry<String, Object>> entrySet = newMap.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                oldMap.put(entry.getKey(), entry.getValue());
            }
            authUser = gson.fromJson(gson.toJson(oldMap), UnionUser.class);
        } catch (Exception ex) {
            // If conversion fails, the new user replaces the old one outright; finally saves the
            // result in either case.
            authUser = user;
        } finally {
            saveToCache(context);
        }
    }

    public static void clear(Context context) {
        authUser = new UnionUser();
        Logger.print("UserPersisted - clear");
        // Both entries are blanked, so the next getAuthUser restores no token.
        Cache.getInstance().getFileCache(context).writeString(UNION_AUTH_USER, "");
        Cache.getInstance().getFileCache(context).writeString(UNION_USER_TOKEN, "");
    }

    private static void saveToCache(Context context) {
        String strUser = gson.toJson(authUser);
        Logger.print("UserPersisted - saveToCache");
        // Only union_auth_user is written, so union_user_token keeps whatever it held until clear
        // blanks it.
        Cache.getInstance().getFileCache(context).writeString(UNION_AUTH_USER, strUser);
    }
}
