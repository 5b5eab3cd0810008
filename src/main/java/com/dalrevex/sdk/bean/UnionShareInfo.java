package com.dalrevex.sdk.bean;

/**
 * A share message made by the server from a share configuration.
 */
public class UnionShareInfo {
    public String title;
    public String content;
    public String link;
}
