/*
 * Request body carrying the current and the replacement password, both fixed when it is built.
 */
package com.dalrevex.sdk.http.request;

public class ChangePassword extends UnionReqBody {
    public final String oldPwd;
    public final String newPwd;

    public ChangePassword(String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }
}
