/*
 * Defines the user center's single call, which opens the profile for a game role.
 */
package com.dalrevex.sdk.ucenter;

import android.app.Activity;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

/**
 * The user center's calls.
 */
public interface UserCenterApi {

    /**
     * The three dispatchers receive the results of switching account, binding a G-ID and logging
     * out.
     */
    void startProfile(Activity activity, UnionRole role, Dispatcher<UnionUser> changeOtherUserCallback,
                      Dispatcher<UnionUser> bindGIdCallback, Dispatcher<None> logoutCallback);
}
