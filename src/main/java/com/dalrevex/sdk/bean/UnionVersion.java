package com.dalrevex.sdk.bean;

/**
 * The latest app version. updateType 1 suggests an update, 2 forces it; url is where it is got.
 */
public class UnionVersion {
    public int updateType;
    public String version;
    public String message;
    public String url;
}
