/*
 * Request body carrying one string of custom data, set once.
 */
package com.dalrevex.sdk.http.request;

public class SetCloudCustomData extends UnionReqBody {
    public final String info;

    public SetCloudCustomData(String info) {
        this.info = info;
    }
}
