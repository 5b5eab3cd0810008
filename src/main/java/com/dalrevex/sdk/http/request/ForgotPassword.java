/*
 * Request body holding a username, a password and a code, all fixed when the object is
 * constructed.
 */
package com.dalrevex.sdk.http.request;

public class ForgotPassword extends UnionReqBody {
    public final String username;
    public final String pwd;
    public final String code;

    public ForgotPassword(String username, String pwd, String code) {
        this.username = username;
        this.pwd = pwd;
        this.code = code;
    }
}
