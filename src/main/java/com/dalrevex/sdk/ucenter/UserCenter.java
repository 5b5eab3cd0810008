package com.dalrevex.sdk.ucenter;

import android.app.Activity;
import android.content.Context;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.ucenter.listener.UserInfoChangedListener;

public class UserCenter {

    public static void addUserInfoChangedListener(String key, UserInfoChangedListener listener) {
    }

    public static void removeUserInfoChangedListener(String key) {
    }

    public static void getLocalDatabase(Context context) {
    }

    public static void launchLoginUserCenterUI(Activity activity, Dispatcher<UnionUser> dispatcher) {
    }

    public static void launchRevokeAccount(Activity activity, Dispatcher<None> dispatcher) {
    }

    public static void launchProfileUserCenterUI(Activity activity, Dispatcher<UnionUser> changeOtherUser,
                                                 Dispatcher<UnionUser> bindGId, Dispatcher<None> logout) {
    }
}
