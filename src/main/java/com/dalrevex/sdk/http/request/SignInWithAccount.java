/*
 * Request body for signing in with a username and a password, both fixed at construction.
 */
package com.dalrevex.sdk.http.request;

public class SignInWithAccount extends UnionReqBody {
    public final String username;
    public final String pwd;

    public SignInWithAccount(String username, String pwd) {
        this.username = username;
        this.pwd = pwd;
    }
}
