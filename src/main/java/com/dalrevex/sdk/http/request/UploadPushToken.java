/*
 * Request body pairing a user id with a push token; channel is the same "fcm" for every instance.
 */
package com.dalrevex.sdk.http.request;

public class UploadPushToken extends UnionReqBody {
    public final String userId;
    public final String token;
    public final String channel = "fcm";

    public UploadPushToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
