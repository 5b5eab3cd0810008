/*
 * Keeps the signed-in user in UserPersisted storage, and the profile, login role and user-center
 * role in static fields shared by the whole process. signedIn stores the user first and only then
 * tells the dispatcher, so a listener already sees the new user. signedOut clears the stored user
 * and the profile but leaves both roles as they were.
 */
package com.dalrevex.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.interfaces.AuthDispatcherSuccess;

/**
 * The signed-in user (kept by UserPersisted), its profile and the role it plays.
 */
public class AuthManager {

    /**
     * Null until setLoginSuccessDispatcher is called; until then signedIn only stores the user.
     */
    private static AuthDispatcherSuccess<UnionUser> loginSuccessDispatcher;
    /**
     * The three fields start as empty objects and their setters never store null, so the getters
     * never return null.
     */
    private static UnionUserInfo userInfo = new UnionUserInfo();
    private static UnionRole loginRole = new UnionRole();
    private static UnionRole userCenterRole = new UnionRole();

    public static UnionUser currentLoginUser(Context context) {
        return UserPersisted.getAuthUser(context);
    }

    public static boolean accessTokenIsExist(Context context) {
        UnionUser user = currentLoginUser(context);
        // A stored user whose token is null or empty counts as not signed in.
        return user != null && !TextUtils.isEmpty(user.getToken());
    }

    public static void persistedUnionUser(Context context, UnionUser user) {
        UserPersisted.setAuthUser(context, user);
    }

    /**
     * Keeps the user of a sign-in and tells the login-success dispatcher, with the third party
     * the user signed in through, if any.
     */
    public static void signedIn(Context context, String msg, String source, UnionUser user) {
        persistedUnionUser(context, user);
        if (loginSuccessDispatcher == null) {
            return;
        }
        // A null or empty source picks the two-argument onSuccess; any other source is passed on
        // as the third party.
        if (TextUtils.isEmpty(source)) {
            loginSuccessDispatcher.onSuccess(msg, user);
        } else {
            loginSuccessDispatcher.onSuccess(msg, source, user);
        }
    }

    /**
     * Forgets the signed-in user and its profile.
     */
    public static void signedOut(Context context) {
        UserPersisted.clear(context);
        // loginRole and userCenterRole are not reset, so they keep the last role after sign-out.
        userInfo = new UnionUserInfo();
    }

    public static void setLoginSuccessDispatcher(AuthDispatcherSuccess<UnionUser> dispatcher) {
        loginSuccessDispatcher = dispatcher;
    }

    public static UnionUserInfo currentLoginUserInfo() {
        return userInfo;
    }

    public static void setLoginUserInfo(UnionUserInfo info) {
        userInfo = info == null ? new UnionUserInfo() : info;
    }

    public static UnionRole currentLoginRole() {
        return loginRole;
    }

    public static void persistedUnionRole(Context context, UnionRole role) {
        // A null role is ignored and the previous role stays.
        if (role != null) {
            loginRole = role;
        }
    }

    public static UnionRole currentUserCenterRole() {
        return userCenterRole;
    }

    public static void setUserCenterRole(UnionRole role) {
        if (role != null) {
            userCenterRole = role;
        }
    }
}
