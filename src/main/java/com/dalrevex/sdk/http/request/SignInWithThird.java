/*
 * Request body for a third-party sign-in: the provider type, its open id and a user info string,
 * all given to the constructor.
 */
package com.dalrevex.sdk.http.request;

public class SignInWithThird extends UnionReqBody {
    public final String type;
    public final String openId;
    public final String openUserInfo;

    public SignInWithThird(String type, String openId, String openUserInfo) {
        this.type = type;
        this.openId = openId;
        this.openUserInfo = openUserInfo;
    }
}
