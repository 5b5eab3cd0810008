package com.dalrevex.sdk.http.request;

/**
 * The profile fields to change; a null field is left as it is.
 */
public class UpdateUserInfo extends UnionReqBody {
    public final String nickname;
    public final String avatar;

    public UpdateUserInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
