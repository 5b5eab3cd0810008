/*
 * Request body naming an email address and the scene a code is sent for.
 */
package com.dalrevex.sdk.http.request;

public class SendGuardCode extends UnionReqBody {
    public final String email;
    public final String scene;

    public SendGuardCode(String email, String scene) {
        this.email = email;
        this.scene = scene;
    }
}
