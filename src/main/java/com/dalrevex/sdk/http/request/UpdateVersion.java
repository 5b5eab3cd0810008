/*
 * Request body carrying one version string, fixed when the object is built.
 */
package com.dalrevex.sdk.http.request;

public class UpdateVersion extends UnionReqBody {
    public final String version;

    public UpdateVersion(String version) {
        this.version = version;
    }
}
