/*
 * A callback that receives the user info after it has changed.
 */
package com.dalrevex.sdk.ucenter.listener;

import com.dalrevex.sdk.bean.UnionUserInfo;

public interface UserInfoChangedListener {
    void changed(UnionUserInfo user);
}
