package com.dalrevex.sdk.http.request;

/**
 * The game's share configuration, which the server turns into a share message.
 */
public class ShareConfigData extends UnionReqBody {
    public String scene;
    public String link;
}
