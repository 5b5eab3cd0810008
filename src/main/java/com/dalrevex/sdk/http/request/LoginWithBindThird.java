package com.dalrevex.sdk.http.request;

/**
 * Sign-in with a third party whose server-side code the server exchanges, e.g. Play Games.
 */
public class LoginWithBindThird extends UnionReqBody {
    public final String type;
    public final String jsonInfo;

    public LoginWithBindThird(String type, String jsonInfo) {
        this.type = type;
        this.jsonInfo = jsonInfo;
    }
}
