package com.dalrevex.sdk.http.request;

/**
 * Binds a third-party account to the signed-in user: by open id, or by a code the server
 * exchanges.
 */
public class OnlyBindThird extends UnionReqBody {
    public final String type;
    public final String openId;
    public final String openUserInfo;
    public final String code;

    public OnlyBindThird(String type, String openId, String openUserInfo) {
        this(type, openId, openUserInfo, "");
    }

    public OnlyBindThird(String type, String openId, String openUserInfo, String code) {
        this.type = type;
        this.openId = openId;
        this.openUserInfo = openUserInfo;
        this.code = code;
    }
}
